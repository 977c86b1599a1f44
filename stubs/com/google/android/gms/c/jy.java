// Stand-in for a Firebase Realtime Database client internal type (a tree of values by path),
// used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values by relative path; iterates (path, value) for every path carrying a value. */
final class jy<T> implements Iterable<Map.Entry<gh, T>> {
    private final Map<gh, T> values;

    jy(Map<gh, T> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The root value, or null. */
    T b() {
        return values.get(gh.a());
    }

    @Override
    public Iterator<Map.Entry<gh, T>> iterator() {
        return values.entrySet().iterator();
    }
}
