// Stand-in for a Firebase Realtime Database client internal type (a view cache), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** Immutable pair of the event cache and the server cache. */
final class kz {
    private final kj event;
    private final kj server;

    kz(kj event, kj server) {
        this.event = event;
        this.server = server;
    }

    kj a() {
        return event;
    }

    kj c() {
        return server;
    }

    /** The event node if the event cache is complete, else null. */
    mp b() {
        return event.a() ? event.c() : null;
    }

    /** The server node if the server cache is complete, else null. */
    mp d() {
        return server.a() ? server.c() : null;
    }

    kz a(mi node, boolean complete, boolean filtered) {
        return new kz(new kj(node, complete, filtered), server);
    }

    kz b(mi node, boolean complete, boolean filtered) {
        return new kz(event, new kj(node, complete, filtered));
    }
}
