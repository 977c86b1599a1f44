// Stand-in for FirebaseUI Auth's IdpResponse: the sign-in response read back from
// the result intent in signIn/FacebookSignInActivity. The signed-in user itself is FirebaseAuth's
// current user (the Firebase Auth stand-in); a driver plays the sign-in screen with resultIntent or
// errorIntent.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class IdpResponse {

    static final String EXTRA_RESPONSE = "com.firebase.ui.auth.IDP_RESPONSE";
    static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.IDP_ERROR_CODE";

    /** No error: the response of a completed sign-in. */
    static final int NO_ERROR = 0;

    /**
     * Only the error code is kept; FirebaseUI's IdpResponse also carries the provider, email and
     * token.
     */
    private final int errorCode;

    private IdpResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Null when there is no intent or it carries no response (cancelled). */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.getBooleanExtra(EXTRA_RESPONSE, false)) {
            return null;
        }
        return new IdpResponse(data.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR));
    }

    /** 10 no network, 20 unknown error. */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Driver: the sign-in flow succeeds for a user. Like FirebaseUI, it signs the user in to
     * FirebaseAuth first; the returned intent goes back with RESULT_OK.
     */
    public static Intent resultIntent(FirebaseUser user) {
        FirebaseAuth.getInstance().signIn(user);
        return new Intent().putExtra(EXTRA_RESPONSE, true);
    }

    /** Driver: the result intent (with RESULT_CANCELED) of a sign-in that failed with a code. */
    public static Intent errorIntent(int errorCode) {
        return new Intent()
                .putExtra(EXTRA_RESPONSE, true)
                .putExtra(EXTRA_ERROR_CODE, errorCode);
    }
}
