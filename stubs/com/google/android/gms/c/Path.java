// Stand-in for a Firebase Realtime Database client internal type (a path), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An immutable path of child keys. */
final class Path {
    private static final Path ROOT = new Path(Collections.<ChildKey>emptyList());
    final List<ChildKey> k;

    private Path(List<ChildKey> keys) {
        k = keys;
    }

    Path(ChildKey key) {
        this(Collections.singletonList(key));
    }

    /** The root (empty) path. */
    static Path a() {
        return ROOT;
    }

    /** This path followed by rel. */
    Path a(Path rel) {
        List<ChildKey> keys = new ArrayList<>(k);
        keys.addAll(rel.k);
        return new Path(keys);
    }

    /** First key, or null at the root. */
    ChildKey d() {
        return h() ? null : k.get(0);
    }

    /** Without the first key. */
    Path e() {
        return h() ? this : new Path(k.subList(1, k.size()));
    }

    /** Parent: without the last key. */
    Path f() {
        return h() ? this : new Path(k.subList(0, k.size() - 1));
    }

    /** Last key, or null at the root. */
    ChildKey g() {
        return h() ? null : k.get(k.size() - 1);
    }

    boolean h() {
        return k.isEmpty();
    }

    int i() {
        return k.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).k.equals(k);
    }

    @Override
    public int hashCode() {
        return k.hashCode();
    }
}
