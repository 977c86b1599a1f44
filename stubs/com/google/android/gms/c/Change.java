// Stand-in for the Firebase Realtime Database client's Change (a change event), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class Change {
    private final EventType eventType;
    private final ChildKey childKey;
    private final Node node;
    private final Node oldNode;

    private Change(EventType type, ChildKey key, Node node, Node old) {
        this.eventType = type;
        this.childKey = key;
        this.node = node;
        this.oldNode = old;
    }

    static Change childAddedChange(ChildKey key, Node added) {
        return new Change(EventType.CHILD_ADDED, key, added, null);
    }

    static Change childRemovedChange(ChildKey key, Node removed) {
        return new Change(EventType.CHILD_REMOVED, key, removed, null);
    }

    static Change childChangedChange(ChildKey key, Node node, Node old) {
        return new Change(EventType.CHILD_CHANGED, key, node, old);
    }

    static Change valueChange(IndexedNode node) {
        return new Change(EventType.VALUE, null, node.a(), null);
    }

    ChildKey getChildKey() {
        return childKey;
    }

    EventType getEventType() {
        return eventType;
    }

    /** The new, added or removed node. */
    Node getNode() {
        return node;
    }

    /** The old node of a change. */
    Node getOldNode() {
        return oldNode;
    }

    @Override
    public String toString() {
        return eventType + (childKey == null ? "" : " " + childKey);
    }
}
