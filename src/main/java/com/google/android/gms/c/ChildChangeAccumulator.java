package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges child events per key so that one operation yields at most one event per child.
 */
public final class ChildChangeAccumulator {
    private final Map<ChildKey, Change> a = new HashMap<>();

    public final List<Change> a() {
        return new ArrayList<>(this.a.values());
    }

    public final void a(Change change) {
        EventType type = change.b();
        ChildKey childKey = change.a();
        if (this.a.containsKey(childKey)) {
            Change previous = this.a.get(childKey);
            EventType previousType = previous.b();
            // Removal then addition becomes a change carrying the old value from the removal.
            if (type == EventType.CHILD_ADDED && previousType == EventType.CHILD_REMOVED) {
                this.a.put(change.a(), Change.a(childKey, change.c(), previous.c()));
            } else if (type == EventType.CHILD_REMOVED && previousType == EventType.CHILD_ADDED) {
                this.a.remove(childKey);
            } else if (type == EventType.CHILD_REMOVED && previousType == EventType.CHILD_CHANGED) {
                this.a.put(childKey, Change.b(childKey, previous.d()));
            } else if (type == EventType.CHILD_CHANGED && previousType == EventType.CHILD_ADDED) {
                this.a.put(childKey, Change.a(childKey, change.c()));
            } else if (type == EventType.CHILD_CHANGED && previousType == EventType.CHILD_CHANGED) {
                // Consecutive changes keep the newest value and the oldest previous value.
                this.a.put(childKey, Change.a(childKey, change.c(), previous.d()));
            } else {
                String valueOf = String.valueOf(change);
                String valueOf2 = String.valueOf(previous);
                throw new IllegalStateException(new StringBuilder((String.valueOf(valueOf).length() + 48) + String.valueOf(valueOf2).length()).append("Illegal combination of changes: ").append(valueOf).append(" occurred after ").append(valueOf2).toString());
            }
        } else {
            // First event for this key is stored unchanged.
            this.a.put(change.a(), change);
        }
    }
}
