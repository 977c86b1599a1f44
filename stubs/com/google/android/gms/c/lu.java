// Stand-in for a Firebase Realtime Database client internal type (a data node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;

/** The one node class: sorted non-empty children, or a leaf value without children; a priority. */
class lu implements mp {
    private final TreeMap<ls, mp> k;
    private final Object v;
    private final mp p;

    lu(TreeMap<ls, mp> children, Object value, mp priority) {
        k = children;
        v = value;
        p = priority == null || priority.b() ? null : priority;
    }

    /** A leaf holding value. */
    static lu leaf(Object value) {
        return new lu(new TreeMap<>(), value, null);
    }

    @Override
    public boolean a(ls key) {
        return k.containsKey(key);
    }

    @Override
    public mp c(ls key) {
        return key.e() ? f() : k.containsKey(key) ? k.get(key) : mg.j();
    }

    @Override
    public mp a(gh path) {
        return path.h() ? this : c(path.d()).a(path.e());
    }

    @Override
    public mp a(gh path, mp node) {
        if (path.h()) {
            return node;
        }
        ls key = path.d();
        if (key.e()) {
            return b() ? this : new lu(k, v, node);
        }
        mp child = c(key).a(path.e(), node);
        if (child.b() && !k.containsKey(key)) {
            return this;
        }
        TreeMap<ls, mp> children = v != null ? new TreeMap<>() : new TreeMap<>(k);
        if (child.b()) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? mg.j() : new lu(children, null, p);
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
    public mp f() {
        return p == null ? mg.j() : p;
    }

    @Override
    public Iterator<mo> iterator() {
        return k.entrySet().stream().map(e -> new mo(e.getKey(), e.getValue())).iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof lu)) {
            return false;
        }
        lu other = (lu) o;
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
