// Stand-in for FirebaseUI Auth's AuthUI: builds the sign-in intent that
// signIn/FacebookSignInActivity starts for a result. A driver plays the sign-in screen and answers
// with an intent from IdpResponse.resultIntent / IdpResponse.errorIntent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    /** Action of the intent that starts the sign-in flow. */
    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    /** Extras of the sign-in intent: the provider ids in order, and whether Smart Lock is on. */
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";
    static final String EXTRA_SMART_LOCK = "com.firebase.ui.auth.SMART_LOCK";

    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private List<IdpConfig> providers = new ArrayList<>();
        private boolean smartLock = true;

        /**
         * FirebaseUI rejects a provider set twice; this stub keeps duplicates.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = new ArrayList<>(providers);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            this.smartLock = enabled;
            return this;
        }

        /** One extra per provider id holds that provider's permissions. */
        public Intent build() {
            // FirebaseUI targets its own sign-in activity; this stub uses a bare action and plain
            // extras.
            Intent intent = new Intent(ACTION_SIGN_IN);
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig provider : providers) {
                ids.add(provider.providerId);
                intent.putStringArrayListExtra(EXTRA_PROVIDERS + "." + provider.providerId,
                        new ArrayList<>(provider.permissions));
            }
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            intent.putExtra(EXTRA_SMART_LOCK, smartLock);
            return intent;
        }
    }

    /** A provider id and the permissions asked of it. */
    public static class IdpConfig {
        final String providerId;
        final List<String> permissions;

        IdpConfig(String providerId, List<String> permissions) {
            this.providerId = providerId;
            this.permissions = permissions;
        }

        public static class Builder {
            private final String providerId;
            private List<String> permissions = new ArrayList<>();

            public Builder(String providerId) {
                this.providerId = providerId;
            }

            public Builder setPermissions(List<String> permissions) {
                this.permissions = new ArrayList<>(permissions);
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId, permissions);
            }
        }
    }
}
