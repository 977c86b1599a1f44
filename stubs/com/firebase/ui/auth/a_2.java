// Stand-in for FirebaseUI Auth's AuthUI (obfuscated a_2): builds the sign-in intent that
// signIn/FacebookSignInActivity starts for a result. A driver plays the sign-in screen and answers
// with an intent from c_2.resultIntent / c_2.errorIntent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** Action of the intent that starts the sign-in flow. */
    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    /** Extras of the sign-in intent: the provider ids in order, and whether Smart Lock is on. */
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";
    static final String EXTRA_SMART_LOCK = "com.firebase.ui.auth.SMART_LOCK";

    private static final a_2 instance = new a_2();

    /** getInstance */
    public static a_2 a() {
        return instance;
    }

    /** createSignInIntentBuilder */
    public SignInIntentBuilder c() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private List<b_2> providers = new ArrayList<>();
        private boolean smartLock = true;

        /** setAvailableProviders */
        public SignInIntentBuilder a(List<b_2> providers) {
            this.providers = new ArrayList<>(providers);
            return this;
        }

        /** setIsSmartLockEnabled */
        public SignInIntentBuilder a(boolean enabled) {
            this.smartLock = enabled;
            return this;
        }

        /** build: one extra per provider id holds that provider's permissions. */
        public Intent a() {
            Intent intent = new Intent(ACTION_SIGN_IN);
            ArrayList<String> ids = new ArrayList<>();
            for (b_2 provider : providers) {
                ids.add(provider.providerId);
                intent.putStringArrayListExtra(EXTRA_PROVIDERS + "." + provider.providerId,
                        new ArrayList<>(provider.permissions));
            }
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            intent.putExtra(EXTRA_SMART_LOCK, smartLock);
            return intent;
        }
    }

    /** IdpConfig: a provider id and the permissions asked of it. */
    public static class b_2 {
        final String providerId;
        final List<String> permissions;

        b_2(String providerId, List<String> permissions) {
            this.providerId = providerId;
            this.permissions = permissions;
        }

        /** IdpConfig.Builder */
        public static class a_3 {
            private final String providerId;
            private List<String> permissions = new ArrayList<>();

            public a_3(String providerId) {
                this.providerId = providerId;
            }

            /** setPermissions */
            public a_3 a(List<String> permissions) {
                this.permissions = new ArrayList<>(permissions);
                return this;
            }

            /** build */
            public b_2 a() {
                return new b_2(providerId, permissions);
            }
        }
    }
}
