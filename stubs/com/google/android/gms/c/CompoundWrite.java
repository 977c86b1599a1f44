// Stand-in for the Firebase Realtime Database client's CompoundWrite (a set of writes), used by the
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
    private final Map<Path, Node> entries;

    private CompoundWrite(Map<Path, Node> writes) {
        entries = writes;
    }

    static CompoundWrite emptyWrite() {
        return EMPTY;
    }

    /** Adds a write: an enclosing write absorbs it, and it replaces the writes below it. */
    CompoundWrite a(Path path, Node node) {
        Map<Path, Node> writes = new LinkedHashMap<>(entries);
        for (Map.Entry<Path, Node> e : entries.entrySet()) {
            Path top = e.getKey();
            if (below(path, top)) {
                Path rel = path;
                for (int i = top.size(); i > 0; i--) {
                    rel = rel.popFront();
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
    CompoundWrite addWrites(Path path, CompoundWrite writes) {
        CompoundWrite result = this;
        for (Map.Entry<Path, Node> e : writes) {
            result = result.a(path.child(e.getKey()), e.getValue());
        }
        return result;
    }

    /** Applies the writes to node; priority writes go last and only onto non-empty nodes. */
    Node apply(Node node) {
        if (b() != null) {
            return b();
        }
        for (Map.Entry<Path, Node> e : entries.entrySet()) {
            if (!e.getKey().getBack().e()) {
                node = node.a(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<Path, Node> e : entries.entrySet()) {
            if (e.getKey().getBack().e() && !node.a(e.getKey().getParent()).b()) {
                node = node.a(e.getKey(), e.getValue());
            }
        }
        return node;
    }

    /** The root write, or null. */
    Node b() {
        return entries.get(Path.getEmptyPath());
    }

    /** The writes grouped by first key, relative to that child. */
    Map<ChildKey, CompoundWrite> childCompoundWrites() {
        Map<ChildKey, CompoundWrite> children = new HashMap<>();
        for (Map.Entry<Path, Node> e : entries.entrySet()) {
            ChildKey key = e.getKey().getFront();
            if (key != null) {
                children.put(key, children.getOrDefault(key, EMPTY).a(e.getKey().popFront(), e.getValue()));
            } else {
                for (NamedNode child : e.getValue()) {
                    children.put(child.c(), EMPTY.a(Path.getEmptyPath(), child.d()));
                }
            }
        }
        return children;
    }

    @Override
    public Iterator<Map.Entry<Path, Node>> iterator() {
        return Collections.unmodifiableMap(entries).entrySet().iterator();
    }

    private static boolean below(Path path, Path top) {
        return path.size() >= top.size() && path.pieces.subList(0, top.size()).equals(top.pieces);
    }
}
