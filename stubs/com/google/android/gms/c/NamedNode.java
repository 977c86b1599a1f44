// Stand-in for the Firebase Realtime Database client's NamedNode (a named node), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child: key and node. */
final class NamedNode {
    private final ChildKey name;
    private final Node node;

    NamedNode(ChildKey key, Node node) {
        name = key;
        this.node = node;
    }

    ChildKey c() {
        return name;
    }

    Node d() {
        return node;
    }
}
