package com.google.android.gms.c;

/**
 * Child source that looks up children in the event cache first, then the given complete cache or
 * the server cache, overlaid with pending writes.
 */
final class le implements lj {
    private final iv a;
    private final kz b;
    private final mp c;

    public le(iv writes, kz viewCache, mp completeCache) {
        this.a = writes;
        this.b = viewCache;
        this.c = completeCache;
    }

    @Override
    public final mo a(mh ordering, mo child, boolean reverse) {
        mp node;
        if (this.c != null) {
            node = this.c;
        } else {
            node = this.b.d();
        }
        return this.a.a(node, child, reverse, ordering);
    }

    @Override
    public final mp a(ls childKey) {
        kj eventCache = this.b.a();
        mp child;
        if (eventCache.a(childKey)) {
            child = eventCache.c().c(childKey);
        } else {
            kj serverCache;
            if (this.c != null) {
                // A supplied complete cache is treated as a fully initialized, unfiltered server
                // cache.
                serverCache = new kj(mi.a(this.c, mj.c()), true, false);
            } else {
                serverCache = this.b.c();
            }
            child = this.a.a(childKey, serverCache);
        }
        return child;
    }
}
