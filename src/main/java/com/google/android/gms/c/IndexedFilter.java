/*
 * A NodeFilter that returns the changed or given node without trimming it, keeps the Index it was
 * built with, and reports child events to an optional accumulator. a() returns the filter itself.
 */
package com.google.android.gms.c;

public final class IndexedFilter implements NodeFilter {
    private final Index a;

    public IndexedFilter(Index ordering) {
        this.a = ordering;
    }

    @Override
    public final NodeFilter a() {
        return this;
    }

    @Override
    public final IndexedNode a(IndexedNode node, ChildKey childKey, Node newChild, Path affectedPath, CompleteChildSource source, ChildChangeAccumulator accumulator) {
        Node snapshot = node.a();
        Node oldChild = snapshot.c(childKey);
        // Nothing happens unless the children differ at affectedPath or their b() flags differ.
        if (!oldChild.a(affectedPath).equals(newChild.a(affectedPath)) || oldChild.b() != newChild.b()) {
            if (accumulator != null) {
                // If newChild.b() holds, a removal is reported, but only when snapshot.a(childKey)
                // holds. If oldChild.b() holds, an add is reported. Any other difference is a
                // change from oldChild to newChild.
                if (newChild.b()) {
                    if (snapshot.a(childKey)) {
                        accumulator.trackChildChange(Change.childRemovedChange(childKey, oldChild));
                    }
                } else if (oldChild.b()) {
                    accumulator.trackChildChange(Change.childAddedChange(childKey, newChild));
                } else {
                    accumulator.trackChildChange(Change.childChangedChange(childKey, newChild, oldChild));
                }
            }
            // When snapshot.e() and newChild.b() both hold, the node is returned unchanged, after
            // any event above has been tracked.
            if (snapshot.e() && newChild.b()) {
                return node;
            }
            return node.a(childKey, newChild);
        }
        return node;
    }

    @Override
    public final IndexedNode a(IndexedNode oldNode, IndexedNode newNode, ChildChangeAccumulator accumulator) {
        if (accumulator != null) {
            for (NamedNode child : oldNode.a()) {
                if (!newNode.a().a(child.c())) {
                    accumulator.trackChildChange(Change.childRemovedChange(child.c(), child.d()));
                }
            }
            // Removals are reported first; adds and changes are skipped when the new node's e()
            // holds.
            if (!newNode.a().e()) {
                for (NamedNode child2 : newNode.a()) {
                    if (oldNode.a().a(child2.c())) {
                        Node oldChild = oldNode.a().c(child2.c());
                        if (!oldChild.equals(child2.d())) {
                            accumulator.trackChildChange(Change.childChangedChange(child2.c(), child2.d(), oldChild));
                        }
                    } else {
                        accumulator.trackChildChange(Change.childAddedChange(child2.c(), child2.d()));
                    }
                }
            }
        }
        return newNode;
    }

    @Override
    public final IndexedNode a(IndexedNode node, Node snapshot) {
        return !node.a().b() ? node.b(snapshot) : node;
    }

    @Override
    public final Index getIndex() {
        return this.a;
    }

    @Override
    public final boolean c() {
        // ViewProcessor passes this flag when storing caches and uses it to pick its
        // server-overwrite branch; false rules out the branch that needs it true.
        return false;
    }
}
