package com.google.android.gms.c;

/**
 * Strategy without filtering: every child is kept, and c() reports no filtering.
 */
public final class lg implements li {
    private final mh a;

    public lg(mh ordering) {
        this.a = ordering;
    }

    @Override
    public final li a() {
        return this;
    }

    @Override
    public final mi a(mi node, ls childKey, mp newChild, gh affectedPath, lj source, lf accumulator) {
        mp snapshot = node.a();
        mp oldChild = snapshot.c(childKey);
        // Only a difference at the affected path or in emptiness counts as a change.
        if (!oldChild.a(affectedPath).equals(newChild.a(affectedPath)) || oldChild.b() != newChild.b()) {
            if (accumulator != null) {
                if (newChild.b()) {
                    if (snapshot.a(childKey)) {
                        accumulator.a(kl.b(childKey, oldChild));
                    }
                } else if (oldChild.b()) {
                    accumulator.a(kl.a(childKey, newChild));
                } else {
                    accumulator.a(kl.a(childKey, newChild, oldChild));
                }
            }
            // Removing a child from a leaf node would not change it, so the node is returned.
            if (snapshot.e() && newChild.b()) {
                return node;
            }
            return node.a(childKey, newChild);
        }
        return node;
    }

    @Override
    public final mi a(mi oldNode, mi newNode, lf accumulator) {
        if (accumulator != null) {
            for (mo child : oldNode.a()) {
                if (!newNode.a().a(child.c())) {
                    accumulator.a(kl.b(child.c(), child.d()));
                }
            }
            if (!newNode.a().e()) {
                for (mo child2 : newNode.a()) {
                    if (oldNode.a().a(child2.c())) {
                        mp oldChild = oldNode.a().c(child2.c());
                        if (!oldChild.equals(child2.d())) {
                            accumulator.a(kl.a(child2.c(), child2.d(), oldChild));
                        }
                    } else {
                        accumulator.a(kl.a(child2.c(), child2.d()));
                    }
                }
            }
        }
        return newNode;
    }

    @Override
    public final mi a(mi node, mp snapshot) {
        // Priority is not set on an empty node.
        return !node.a().b() ? node.b(snapshot) : node;
    }

    @Override
    public final mh b() {
        return this.a;
    }

    @Override
    public final boolean c() {
        return false;
    }
}
