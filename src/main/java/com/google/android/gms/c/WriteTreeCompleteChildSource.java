/*
 * Supplies a write tree with the children it asks for. Neighbour lookups give the write tree the
 * complete node, or a node from the view cache when none was passed in. Single-child lookups use
 * the event cache when its check passes for the key, and otherwise give the write tree a server
 * cache node.
 */
package com.google.android.gms.c;

final class WriteTreeCompleteChildSource implements CompleteChildSource {
    private final WriteTreeRef a;
    private final ViewCache b;
    private final Node c;

    public WriteTreeCompleteChildSource(WriteTreeRef writes, ViewCache viewCache, Node completeCache) {
        this.a = writes;
        this.b = viewCache;
        this.c = completeCache;
    }

    @Override
    public final NamedNode getChildAfterChild(Index ordering, NamedNode child, boolean reverse) {
        Node node;
        if (this.c != null) {
            node = this.c;
        } else {
            node = this.b.d();
        }
        return this.a.a(node, child, reverse, ordering);
    }

    @Override
    public final Node getCompleteChild(ChildKey childKey) {
        CacheNode eventCache = this.b.a();
        Node child;
        if (eventCache.a(childKey)) {
            child = eventCache.c().c(childKey);
        } else {
            CacheNode serverCache;
            if (this.c != null) {
                // A new cache node is built on every call: the complete node indexed by key,
                // wrapped with the flags true and false.
                serverCache = new CacheNode(IndexedNode.from(this.c, KeyIndex.getInstance()), true, false);
            } else {
                serverCache = this.b.c();
            }
            child = this.a.a(childKey, serverCache);
        }
        return child;
    }
}
