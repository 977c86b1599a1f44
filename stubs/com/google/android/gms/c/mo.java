// Stand-in for a Firebase Realtime Database client internal type (a named node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child: key and node. */
final class mo {
    private final ls k;
    private final mp n;

    mo(ls key, mp node) {
        k = key;
        n = node;
    }

    ls c() {
        return k;
    }

    mp d() {
        return n;
    }
}
