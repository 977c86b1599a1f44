// Stand-in for a Firebase Realtime Database client internal type (a merge operation), used by
// the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class iz extends ja {
    private final fq children;

    /** children: the child writes, relative to path, never at its root. */
    iz(jc source, gh path, fq children) {
        super(jb.Merge, source, path);
        this.children = children;
    }

    fq a() {
        return children;
    }
}
