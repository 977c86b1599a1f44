// Stand-in for a Firebase Realtime Database client internal type (a data node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;

/** The one node class: sorted non-empty children, or a leaf value without children; a priority. */
class ChildrenNode implements Node {
    private final TreeMap<ChildKey, Node> k;
    private final Object v;
    private final Node p;

    ChildrenNode(TreeMap<ChildKey, Node> children, Object value, Node priority) {
        k = children;
        v = value;
        p = priority == null || priority.b() ? null : priority;
    }

    /** A leaf holding value. */
    static ChildrenNode leaf(Object value) {
        return new ChildrenNode(new TreeMap<>(), value, null);
    }

    @Override
    public boolean a(ChildKey key) {
        return k.containsKey(key);
    }

    @Override
    public Node c(ChildKey key) {
        return key.e() ? f() : k.containsKey(key) ? k.get(key) : EmptyNode.j();
    }

    @Override
    public Node a(Path path) {
        return path.h() ? this : c(path.d()).a(path.e());
    }

    @Override
    public Node a(Path path, Node node) {
        if (path.h()) {
            return node;
        }
        ChildKey key = path.d();
        if (key.e()) {
            return b() ? this : new ChildrenNode(k, v, node);
        }
        Node child = c(key).a(path.e(), node);
        if (child.b() && !k.containsKey(key)) {
            return this;
        }
        TreeMap<ChildKey, Node> children = v != null ? new TreeMap<>() : new TreeMap<>(k);
        if (child.b()) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? EmptyNode.j() : new ChildrenNode(children, null, p);
    }

    @Override
    public boolean b() {
        return v == null && k.isEmpty();
    }

    @Override
    public boolean e() {
        return v != null;
    }

    @Override
    public Node f() {
        return p == null ? EmptyNode.j() : p;
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return k.entrySet().stream().map(e -> new NamedNode(e.getKey(), e.getValue())).iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChildrenNode)) {
            return false;
        }
        ChildrenNode other = (ChildrenNode) o;
        return Objects.equals(v, other.v) && k.equals(other.k) && Objects.equals(p, other.p);
    }

    @Override
    public int hashCode() {
        return Objects.hash(v, k, p);
    }

    @Override
    public String toString() {
        return v != null ? String.valueOf(v) : k.toString();
    }
}
