// Stand-in for Firebase Auth (`com.google.firebase.auth.FirebaseAuth`): holds the current user of
// the process. A driver (test, start command or the FirebaseUI stand-in) signs a user in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The current user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Driver call: makes {@code user} the current user. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    /** For tests: signs the current user out. */
    public static void reset() {
        INSTANCE.currentUser = null;
    }
}
