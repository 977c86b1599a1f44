// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of the value at one
// path, as api/FirebaseDataSource and api/SpaceParser read it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Never null; a missing child is an empty snapshot. */
    public DataSnapshot child(String path) {
        String childKey = key;
        Object child = value;
        for (String segment : FirebaseDatabase.split(path)) {
            childKey = segment;
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return new DataSnapshot(childKey, child);
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long, Double, Boolean or Map, or null. */
    public Object getValue() {
        // Array-like children stay a Map here. Firebase can return mostly integer-keyed children
        // as a List.
        return value;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The last path segment, null at the root. */
    public String getKey() {
        return key;
    }

    /** In Firebase key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
