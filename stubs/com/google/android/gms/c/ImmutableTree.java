// Stand-in for the Firebase Realtime Database client's ImmutableTree (a tree of values by path),
// used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values by relative path; iterates (path, value) for every path carrying a value. */
final class ImmutableTree<T> implements Iterable<Map.Entry<Path, T>> {
    private final Map<Path, T> values;

    ImmutableTree(Map<Path, T> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The root value, or null. */
    T getValue() {
        return values.get(Path.getEmptyPath());
    }

    @Override
    public Iterator<Map.Entry<Path, T>> iterator() {
        return values.entrySet().iterator();
    }
}
