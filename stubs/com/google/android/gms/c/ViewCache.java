// Stand-in for the Firebase Realtime Database client's ViewCache (a view cache), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** Immutable pair of the event cache and the server cache. */
final class ViewCache {
    private final CacheNode eventSnap;
    private final CacheNode serverSnap;

    ViewCache(CacheNode event, CacheNode server) {
        this.eventSnap = event;
        this.serverSnap = server;
    }

    CacheNode a() {
        return eventSnap;
    }

    CacheNode c() {
        return serverSnap;
    }

    /** The event node if the event cache is complete, else null. */
    Node b() {
        return eventSnap.a() ? eventSnap.c() : null;
    }

    /** The server node if the server cache is complete, else null. */
    Node d() {
        return serverSnap.a() ? serverSnap.c() : null;
    }

    ViewCache a(IndexedNode node, boolean complete, boolean filtered) {
        return new ViewCache(new CacheNode(node, complete, filtered), serverSnap);
    }

    ViewCache updateServerSnap(IndexedNode node, boolean complete, boolean filtered) {
        return new ViewCache(eventSnap, new CacheNode(node, complete, filtered));
    }
}
