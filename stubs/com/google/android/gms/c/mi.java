// Stand-in for a Firebase Realtime Database client internal type (a node with its ordering), used
// by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class mi {
    private final mp n;
    private final mh h;

    private mi(mp node, mh ordering) {
        n = node;
        h = ordering;
    }

    static mi a(mp node, mh ordering) {
        return new mi(node, ordering);
    }

    mp a() {
        return n;
    }

    /** Replaces an immediate child; an empty node removes it. */
    mi a(ls key, mp child) {
        return new mi(n.a(new gh(key), child), h);
    }

    /** Sets the priority. */
    mi b(mp priority) {
        return new mi(n.a(new gh(ls.a(".priority")), priority), h);
    }
}
