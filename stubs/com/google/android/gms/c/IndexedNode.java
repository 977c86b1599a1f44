// Stand-in for a Firebase Realtime Database client internal type (a node with its ordering), used
// by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class IndexedNode {
    private final Node n;
    private final Index h;

    private IndexedNode(Node node, Index ordering) {
        n = node;
        h = ordering;
    }

    static IndexedNode a(Node node, Index ordering) {
        return new IndexedNode(node, ordering);
    }

    Node a() {
        return n;
    }

    /** Replaces an immediate child; an empty node removes it. */
    IndexedNode a(ChildKey key, Node child) {
        return new IndexedNode(n.a(new Path(key), child), h);
    }

    /** Sets the priority. */
    IndexedNode b(Node priority) {
        return new IndexedNode(n.a(new Path(ChildKey.a(".priority")), priority), h);
    }
}
