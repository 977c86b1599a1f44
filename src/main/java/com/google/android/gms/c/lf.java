package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges child events per key so that one operation yields at most one event per child.
 */
public final class lf {
    private final Map<ls, kl> a = new HashMap<>();

    public final List<kl> a() {
        return new ArrayList<>(this.a.values());
    }

    public final void a(kl change) {
        ko type = change.b();
        ls childKey = change.a();
        if (this.a.containsKey(childKey)) {
            kl previous = this.a.get(childKey);
            ko previousType = previous.b();
            // Removal then addition becomes a change carrying the old value from the removal.
            if (type == ko.CHILD_ADDED && previousType == ko.CHILD_REMOVED) {
                this.a.put(change.a(), kl.a(childKey, change.c(), previous.c()));
            } else if (type == ko.CHILD_REMOVED && previousType == ko.CHILD_ADDED) {
                this.a.remove(childKey);
            } else if (type == ko.CHILD_REMOVED && previousType == ko.CHILD_CHANGED) {
                this.a.put(childKey, kl.b(childKey, previous.d()));
            } else if (type == ko.CHILD_CHANGED && previousType == ko.CHILD_ADDED) {
                this.a.put(childKey, kl.a(childKey, change.c()));
            } else if (type == ko.CHILD_CHANGED && previousType == ko.CHILD_CHANGED) {
                // Consecutive changes keep the newest value and the oldest previous value.
                this.a.put(childKey, kl.a(childKey, change.c(), previous.d()));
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
