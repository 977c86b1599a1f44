/*
 * Folds a stream of child events into at most one net Change per child key. trackChildChange
 * merges each new event with the one already held for that key. getChanges returns the results in
 * HashMap order, so callers get no ordering by key or by arrival.
 */
package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChildChangeAccumulator {
    private final Map<ChildKey, Change> changeMap = new HashMap<>();

    public final List<Change> getChanges() {
        return new ArrayList<>(this.changeMap.values());
    }

    public final void trackChildChange(Change change) {
        EventType type = change.getEventType();
        ChildKey childKey = change.getChildKey();
        if (this.changeMap.containsKey(childKey)) {
            Change previous = this.changeMap.get(childKey);
            EventType previousType = previous.getEventType();
            // Removed then added becomes a single change, from the removed node to the added one.
            if (type == EventType.CHILD_ADDED && previousType == EventType.CHILD_REMOVED) {
                this.changeMap.put(change.getChildKey(), Change.childChangedChange(childKey, change.getNode(), previous.getNode()));
            } else if (type == EventType.CHILD_REMOVED && previousType == EventType.CHILD_ADDED) {
                this.changeMap.remove(childKey);
            } else if (type == EventType.CHILD_REMOVED && previousType == EventType.CHILD_CHANGED) {
                this.changeMap.put(childKey, Change.childRemovedChange(childKey, previous.getOldNode()));
            } else if (type == EventType.CHILD_CHANGED && previousType == EventType.CHILD_ADDED) {
                this.changeMap.put(childKey, Change.childAddedChange(childKey, change.getNode()));
            } else if (type == EventType.CHILD_CHANGED && previousType == EventType.CHILD_CHANGED) {
                this.changeMap.put(childKey, Change.childChangedChange(childKey, change.getNode(), previous.getOldNode()));
            } else {
                String valueOf = String.valueOf(change);
                String valueOf2 = String.valueOf(previous);
                throw new IllegalStateException(new StringBuilder((String.valueOf(valueOf).length() + 48) + String.valueOf(valueOf2).length()).append("Illegal combination of changes: ").append(valueOf).append(" occurred after ").append(valueOf2).toString());
            }
        } else {
            this.changeMap.put(change.getChildKey(), change);
        }
    }
}
