// Stand-in for the Firebase Realtime Database client's CacheNode (a cache node), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A cached node, whether it is fully initialized, and whether children may be filtered out. */
final class CacheNode {
    private final IndexedNode indexedNode;
    private final boolean fullyInitialized;
    private final boolean filtered;

    CacheNode(IndexedNode node, boolean complete, boolean filtered) {
        this.indexedNode = node;
        this.fullyInitialized = complete;
        this.filtered = filtered;
    }

    boolean a() {
        return fullyInitialized;
    }

    boolean b() {
        return filtered;
    }

    Node c() {
        return indexedNode.a();
    }

    IndexedNode d() {
        return indexedNode;
    }

    /** Complete for that child. */
    boolean a(ChildKey key) {
        return (fullyInitialized && !filtered) || indexedNode.a().a(key);
    }

    /** Complete for that path. */
    boolean a(Path path) {
        return path.isEmpty() ? fullyInitialized && !filtered : a(path.getFront());
    }
}
