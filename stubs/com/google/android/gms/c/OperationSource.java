// Stand-in for the Firebase Realtime Database client's OperationSource (an operation source), used
// by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class OperationSource {
    private final boolean fromUser;
    private final boolean tagged;

    OperationSource(boolean user, boolean tagged) {
        this.fromUser = user;
        this.tagged = tagged;
    }

    /** From the user. */
    boolean isFromUser() {
        return fromUser;
    }

    /** Tagged: data for a filtered query. */
    boolean isTagged() {
        return tagged;
    }
}
