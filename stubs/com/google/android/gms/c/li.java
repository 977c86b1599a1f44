// Stand-in for a Firebase Realtime Database client internal type (a node filter), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

interface li {
    /** Updates one child and reports its event. */
    mi a(mi node, ls key, mp newChild, gh affectedPath, lj source, lf accumulator);

    /** Replaces the whole node and reports the differences. */
    mi a(mi oldNode, mi newNode, lf accumulator);

    /** Updates the priority. */
    mi a(mi node, mp priority);

    /** The unfiltered filter used for server data. */
    li a();

    mh b();

    /** Drops nodes. */
    boolean c();
}
