// Stand-in for a Firebase Realtime Database client internal type (a set of writes), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Immutable writes by relative path; no write lies below another. */
final class CompoundWrite implements Iterable<Map.Entry<Path, Node>> {
    private static final CompoundWrite EMPTY = new CompoundWrite(new LinkedHashMap<>());
    private final Map<Path, Node> w;

    private CompoundWrite(Map<Path, Node> writes) {
        w = writes;
    }

    static CompoundWrite a() {
        return EMPTY;
    }

    /** Adds a write: an enclosing write absorbs it, and it replaces the writes below it. */
    CompoundWrite a(Path path, Node node) {
        Map<Path, Node> writes = new LinkedHashMap<>(w);
        for (Map.Entry<Path, Node> e : w.entrySet()) {
            Path top = e.getKey();
            if (below(path, top)) {
                Path rel = path;
                for (int i = top.i(); i > 0; i--) {
                    rel = rel.e();
                }
                writes.put(top, e.getValue().a(rel, node));
                return new CompoundWrite(writes);
            }
        }
        writes.keySet().removeIf(p -> below(p, path));
        writes.put(path, node);
        return new CompoundWrite(writes);
    }

    CompoundWrite a(ChildKey key, Node node) {
        return a(new Path(key), node);
    }

    /** Adds all of writes under path. */
    CompoundWrite a(Path path, CompoundWrite writes) {
        CompoundWrite result = this;
        for (Map.Entry<Path, Node> e : writes) {
            result = result.a(path.a(e.getKey()), e.getValue());
        }
        return result;
    }

    /** Applies the writes to node; priority writes go last and only onto non-empty nodes. */
    Node a(Node node) {
        if (b() != null) {
            return b();
        }
        for (Map.Entry<Path, Node> e : w.entrySet()) {
            if (!e.getKey().g().e()) {
                node = node.a(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<Path, Node> e : w.entrySet()) {
            if (e.getKey().g().e() && !node.a(e.getKey().f()).b()) {
                node = node.a(e.getKey(), e.getValue());
            }
        }
        return node;
    }

    /** The root write, or null. */
    Node b() {
        return w.get(Path.a());
    }

    /** The writes grouped by first key, relative to that child. */
    Map<ChildKey, CompoundWrite> d() {
        Map<ChildKey, CompoundWrite> children = new HashMap<>();
        for (Map.Entry<Path, Node> e : w.entrySet()) {
            ChildKey key = e.getKey().d();
            if (key != null) {
                children.put(key, children.getOrDefault(key, EMPTY).a(e.getKey().e(), e.getValue()));
            } else {
                for (NamedNode child : e.getValue()) {
                    children.put(child.c(), EMPTY.a(Path.a(), child.d()));
                }
            }
        }
        return children;
    }

    @Override
    public Iterator<Map.Entry<Path, Node>> iterator() {
        return Collections.unmodifiableMap(w).entrySet().iterator();
    }

    private static boolean below(Path path, Path top) {
        return path.i() >= top.i() && path.k.subList(0, top.i()).equals(top.k);
    }
}
