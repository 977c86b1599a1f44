package com.google.android.gms.c;

import java.util.List;

/**
 * Result of one operation: new cache a and events b.
 */
public final class ld {
    public final List<kl> b;
    public final kz a;

    public ld(kz viewCache, List<kl> changes) {
        this.a = viewCache;
        this.b = changes;
    }
}
