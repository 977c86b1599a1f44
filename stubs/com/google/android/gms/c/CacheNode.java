// Stand-in for a Firebase Realtime Database client internal type (a cache node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A cached node, whether it is fully initialized, and whether children may be filtered out. */
final class CacheNode {
    private final IndexedNode n;
    private final boolean complete;
    private final boolean filtered;

    CacheNode(IndexedNode node, boolean complete, boolean filtered) {
        this.n = node;
        this.complete = complete;
        this.filtered = filtered;
    }

    boolean a() {
        return complete;
    }

    boolean b() {
        return filtered;
    }

    Node c() {
        return n.a();
    }

    IndexedNode d() {
        return n;
    }

    /** Complete for that child. */
    boolean a(ChildKey key) {
        return (complete && !filtered) || n.a().a(key);
    }

    /** Complete for that path. */
    boolean a(Path path) {
        return path.h() ? complete && !filtered : a(path.d());
    }
}
