// Stand-in for a Firebase Realtime Database client internal type (the key ordering), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class mj extends mh {
    private static final mj KEY = new mj();

    private mj() {
    }

    static mj c() {
        return KEY;
    }
}
