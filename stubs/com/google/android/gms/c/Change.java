// Stand-in for a Firebase Realtime Database client internal type (a change event), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class Change {
    private final EventType t;
    private final ChildKey k;
    private final Node n;
    private final Node old;

    private Change(EventType type, ChildKey key, Node node, Node old) {
        this.t = type;
        this.k = key;
        this.n = node;
        this.old = old;
    }

    static Change a(ChildKey key, Node added) {
        return new Change(EventType.CHILD_ADDED, key, added, null);
    }

    static Change b(ChildKey key, Node removed) {
        return new Change(EventType.CHILD_REMOVED, key, removed, null);
    }

    static Change a(ChildKey key, Node node, Node old) {
        return new Change(EventType.CHILD_CHANGED, key, node, old);
    }

    static Change a(IndexedNode node) {
        return new Change(EventType.VALUE, null, node.a(), null);
    }

    ChildKey a() {
        return k;
    }

    EventType b() {
        return t;
    }

    /** The new, added or removed node. */
    Node c() {
        return n;
    }

    /** The old node of a change. */
    Node d() {
        return old;
    }

    @Override
    public String toString() {
        return t + (k == null ? "" : " " + k);
    }
}
