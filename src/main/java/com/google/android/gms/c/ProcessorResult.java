/*
 * Returned by ViewProcessor.applyOperation, holding the resulting ViewCache in a and its change
 * list in b.
 */
package com.google.android.gms.c;

import java.util.List;

public final class ProcessorResult {
    public final List<Change> b;
    public final ViewCache a;

    public ProcessorResult(ViewCache viewCache, List<Change> changes) {
        this.a = viewCache;
        this.b = changes;
    }
}
