// Stand-in for the Firebase Realtime Database client's IndexedNode (a node with its ordering), used
// by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class IndexedNode {
    private final Node node;
    private final Index index;

    private IndexedNode(Node node, Index ordering) {
        this.node = node;
        index = ordering;
    }

    static IndexedNode from(Node node, Index ordering) {
        return new IndexedNode(node, ordering);
    }

    Node a() {
        return node;
    }

    /** Replaces an immediate child; an empty node removes it. */
    IndexedNode a(ChildKey key, Node child) {
        return new IndexedNode(node.a(new Path(key), child), index);
    }

    /** Sets the priority. */
    IndexedNode b(Node priority) {
        return new IndexedNode(node.a(new Path(ChildKey.fromString(".priority")), priority), index);
    }
}
