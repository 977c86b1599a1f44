// Stand-in for a Firebase Realtime Database client internal type (a path), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An immutable path of child keys. */
final class gh {
    private static final gh ROOT = new gh(Collections.<ls>emptyList());
    final List<ls> k;

    private gh(List<ls> keys) {
        k = keys;
    }

    gh(ls key) {
        this(Collections.singletonList(key));
    }

    /** The root (empty) path. */
    static gh a() {
        return ROOT;
    }

    /** This path followed by rel. */
    gh a(gh rel) {
        List<ls> keys = new ArrayList<>(k);
        keys.addAll(rel.k);
        return new gh(keys);
    }

    /** First key, or null at the root. */
    ls d() {
        return h() ? null : k.get(0);
    }

    /** Without the first key. */
    gh e() {
        return h() ? this : new gh(k.subList(1, k.size()));
    }

    /** Parent: without the last key. */
    gh f() {
        return h() ? this : new gh(k.subList(0, k.size() - 1));
    }

    /** Last key, or null at the root. */
    ls g() {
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
        return o instanceof gh && ((gh) o).k.equals(k);
    }

    @Override
    public int hashCode() {
        return k.hashCode();
    }
}
