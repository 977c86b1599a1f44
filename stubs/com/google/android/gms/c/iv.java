// Stand-in for a Firebase Realtime Database client internal type (the pending user writes seen
// from one path), used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A write tree without pending writes: server data shows through unchanged. */
final class iv {
    /** A write covering path: none. */
    mp a(gh path) {
        return null;
    }

    /** The complete event cache. */
    mp a(mp completeServer) {
        return completeServer;
    }

    /** The complete event children: the children without the priority. */
    mp b(mp serverChildren) {
        mp children = mg.j();
        for (mo child : serverChildren) {
            children = children.a(new gh(child.c()), child.d());
        }
        return children;
    }

    /** The event data at path after a server overwrite. */
    mp a(gh path, mp eventSnap, mp serverSnap) {
        return serverSnap.a(path);
    }

    /** The complete child, or null. */
    mp a(ls key, kj serverCache) {
        return serverCache.a(key) ? serverCache.c().c(key) : null;
    }

    /** The next child of data after post in key order, or null. */
    mo a(mp data, mo post, boolean reverse, mh ordering) {
        mo next = null;
        if (data != null) {
            for (mo child : data) {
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
