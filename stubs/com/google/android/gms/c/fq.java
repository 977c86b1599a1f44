// Stand-in for a Firebase Realtime Database client internal type (a set of writes), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Immutable writes by relative path; no write lies below another. */
final class fq implements Iterable<Map.Entry<gh, mp>> {
    private static final fq EMPTY = new fq(new LinkedHashMap<>());
    private final Map<gh, mp> w;

    private fq(Map<gh, mp> writes) {
        w = writes;
    }

    static fq a() {
        return EMPTY;
    }

    /** Adds a write: an enclosing write absorbs it, and it replaces the writes below it. */
    fq a(gh path, mp node) {
        Map<gh, mp> writes = new LinkedHashMap<>(w);
        for (Map.Entry<gh, mp> e : w.entrySet()) {
            gh top = e.getKey();
            if (below(path, top)) {
                gh rel = path;
                for (int i = top.i(); i > 0; i--) {
                    rel = rel.e();
                }
                writes.put(top, e.getValue().a(rel, node));
                return new fq(writes);
            }
        }
        writes.keySet().removeIf(p -> below(p, path));
        writes.put(path, node);
        return new fq(writes);
    }

    fq a(ls key, mp node) {
        return a(new gh(key), node);
    }

    /** Adds all of writes under path. */
    fq a(gh path, fq writes) {
        fq result = this;
        for (Map.Entry<gh, mp> e : writes) {
            result = result.a(path.a(e.getKey()), e.getValue());
        }
        return result;
    }

    /** Applies the writes to node; priority writes go last and only onto non-empty nodes. */
    mp a(mp node) {
        if (b() != null) {
            return b();
        }
        for (Map.Entry<gh, mp> e : w.entrySet()) {
            if (!e.getKey().g().e()) {
                node = node.a(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<gh, mp> e : w.entrySet()) {
            if (e.getKey().g().e() && !node.a(e.getKey().f()).b()) {
                node = node.a(e.getKey(), e.getValue());
            }
        }
        return node;
    }

    /** The root write, or null. */
    mp b() {
        return w.get(gh.a());
    }

    /** The writes grouped by first key, relative to that child. */
    Map<ls, fq> d() {
        Map<ls, fq> children = new HashMap<>();
        for (Map.Entry<gh, mp> e : w.entrySet()) {
            ls key = e.getKey().d();
            if (key != null) {
                children.put(key, children.getOrDefault(key, EMPTY).a(e.getKey().e(), e.getValue()));
            } else {
                for (mo child : e.getValue()) {
                    children.put(child.c(), EMPTY.a(gh.a(), child.d()));
                }
            }
        }
        return children;
    }

    @Override
    public Iterator<Map.Entry<gh, mp>> iterator() {
        return Collections.unmodifiableMap(w).entrySet().iterator();
    }

    private static boolean below(gh path, gh top) {
        return path.i() >= top.i() && path.k.subList(0, top.i()).equals(top.k);
    }
}
