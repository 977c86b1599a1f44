// Stand-in for the Firebase Realtime Database client's WriteTreeRef (the pending user writes seen
// from one path), used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A write tree without pending writes: server data shows through unchanged. */
final class WriteTreeRef {
    /** A write covering path: none. */
    Node a(Path path) {
        return null;
    }

    /** The complete event cache. */
    Node a(Node completeServer) {
        return completeServer;
    }

    /** The complete event children: the children without the priority. */
    Node calcCompleteEventChildren(Node serverChildren) {
        Node children = EmptyNode.Empty();
        for (NamedNode child : serverChildren) {
            children = children.a(new Path(child.c()), child.d());
        }
        return children;
    }

    /** The event data at path after a server overwrite. */
    Node calcEventCacheAfterServerOverwrite(Path path, Node eventSnap, Node serverSnap) {
        return serverSnap.a(path);
    }

    /** The complete child, or null. */
    Node a(ChildKey key, CacheNode serverCache) {
        return serverCache.a(key) ? serverCache.c().c(key) : null;
    }

    /** The next child of data after post in key order, or null. */
    NamedNode a(Node data, NamedNode post, boolean reverse, Index ordering) {
        NamedNode next = null;
        if (data != null) {
            for (NamedNode child : data) {
                int order = child.c().compareTo(post.c());
                if (!reverse && order > 0) {
                    return child;
                }
                if (reverse && order < 0) {
                    next = child;
                }
            }
        }
        return next;
    }
}
