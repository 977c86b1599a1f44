// Stand-in for a Firebase Realtime Database client internal type (an acknowledgement of a user
// write), used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class ix extends ja {
    private final jy<Boolean> affected;
    private final boolean revert;

    /** affected: a root value for an acked overwrite, else the merge paths. */
    ix(gh path, jy<Boolean> affected, boolean revert) {
        super(jb.AckUserWrite, new jc(true, false), path);
        this.affected = affected;
        this.revert = revert;
    }

    jy<Boolean> a() {
        return affected;
    }

    boolean b() {
        return revert;
    }
}
