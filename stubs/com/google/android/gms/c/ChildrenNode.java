// Stand-in for the Firebase Realtime Database client's ChildrenNode (a data node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;

/** The one node class: sorted non-empty children, or a leaf value without children; a priority. */
class ChildrenNode implements Node {
    private final TreeMap<ChildKey, Node> childNodes;
    private final Object leafValue;
    private final Node priorityNode;

    ChildrenNode(TreeMap<ChildKey, Node> children, Object value, Node priority) {
        childNodes = children;
        leafValue = value;
        priorityNode = priority == null || priority.b() ? null : priority;
    }

    /** A leaf holding value. */
    static ChildrenNode leaf(Object value) {
        return new ChildrenNode(new TreeMap<>(), value, null);
    }

    @Override
    public boolean a(ChildKey key) {
        // The priority key never counts here; Firebase's ChildrenNode asks getImmediateChild, so a
        // set priority counts.
        return childNodes.containsKey(key);
    }

    @Override
    public Node c(ChildKey key) {
        return key.e() ? f() : childNodes.containsKey(key) ? childNodes.get(key) : EmptyNode.Empty();
    }

    @Override
    public Node a(Path path) {
        return path.isEmpty() ? this : c(path.getFront()).a(path.popFront());
    }

    @Override
    public Node a(Path path, Node node) {
        if (path.isEmpty()) {
            return node;
        }
        ChildKey key = path.getFront();
        if (key.e()) {
            return b() ? this : new ChildrenNode(childNodes, leafValue, node);
        }
        Node child = c(key).a(path.popFront(), node);
        if (child.b() && !childNodes.containsKey(key)) {
            return this;
        }
        TreeMap<ChildKey, Node> children = leafValue != null ? new TreeMap<>() : new TreeMap<>(childNodes);
        if (child.b()) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? EmptyNode.Empty() : new ChildrenNode(children, null, priorityNode);
    }

    @Override
    public boolean b() {
        return leafValue == null && childNodes.isEmpty();
    }

    @Override
    public boolean e() {
        return leafValue != null;
    }

    @Override
    public Node f() {
        return priorityNode == null ? EmptyNode.Empty() : priorityNode;
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return childNodes.entrySet().stream().map(e -> new NamedNode(e.getKey(), e.getValue())).iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChildrenNode)) {
            return false;
        }
        ChildrenNode other = (ChildrenNode) o;
        return Objects.equals(leafValue, other.leafValue) && childNodes.equals(other.childNodes) && Objects.equals(priorityNode, other.priorityNode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(leafValue, childNodes, priorityNode);
    }

    @Override
    public String toString() {
        return leafValue != null ? String.valueOf(leafValue) : childNodes.toString();
    }
}
