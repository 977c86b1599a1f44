// Stand-in for a Firebase Realtime Database client internal type (a complete-child source), used
// by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

interface lj {
    /** The complete child, or null. */
    mp a(ls key);

    /** The next child after child in the ordering, or null. */
    mo a(mh ordering, mo child, boolean reverse);
}
