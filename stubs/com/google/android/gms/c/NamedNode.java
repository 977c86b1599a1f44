// Stand-in for a Firebase Realtime Database client internal type (a named node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child: key and node. */
final class NamedNode {
    private final ChildKey k;
    private final Node n;

    NamedNode(ChildKey key, Node node) {
        k = key;
        n = node;
    }

    ChildKey c() {
        return k;
    }

    Node d() {
        return n;
    }
}
