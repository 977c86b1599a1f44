// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of the value at one
// path, as api/FirebaseDataSource and api/SpaceParser read it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot extends a_2 {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public DataSnapshot a(String path) {
        String childKey = key;
        Object child = value;
        for (String segment : FirebaseDatabase.split(path)) {
            childKey = segment;
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return new DataSnapshot(childKey, child);
    }

    @Override
    public boolean a() {
        return value != null;
    }

    @Override
    public Object b() {
        return value;
    }

    @Override
    public long c() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @Override
    public String e() {
        return key;
    }

    @Override
    public Iterable<DataSnapshot> f() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
