// Stand-in for a Firebase Realtime Database client internal type (a view cache), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** Immutable pair of the event cache and the server cache. */
final class ViewCache {
    private final CacheNode event;
    private final CacheNode server;

    ViewCache(CacheNode event, CacheNode server) {
        this.event = event;
        this.server = server;
    }

    CacheNode a() {
        return event;
    }

    CacheNode c() {
        return server;
    }

    /** The event node if the event cache is complete, else null. */
    Node b() {
        return event.a() ? event.c() : null;
    }

    /** The server node if the server cache is complete, else null. */
    Node d() {
        return server.a() ? server.c() : null;
    }

    ViewCache a(IndexedNode node, boolean complete, boolean filtered) {
        return new ViewCache(new CacheNode(node, complete, filtered), server);
    }

    ViewCache b(IndexedNode node, boolean complete, boolean filtered) {
        return new ViewCache(event, new CacheNode(node, complete, filtered));
    }
}
