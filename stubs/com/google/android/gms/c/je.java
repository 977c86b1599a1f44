// Stand-in for a Firebase Realtime Database client internal type (an overwrite operation), used
// by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class je extends ja {
    private final mp n;

    je(jc source, gh path, mp node) {
        super(jb.Overwrite, source, path);
        this.n = node;
    }

    mp a() {
        return n;
    }
}
