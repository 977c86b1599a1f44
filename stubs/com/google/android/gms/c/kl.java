// Stand-in for a Firebase Realtime Database client internal type (a change event), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class kl {
    private final ko t;
    private final ls k;
    private final mp n;
    private final mp old;

    private kl(ko type, ls key, mp node, mp old) {
        this.t = type;
        this.k = key;
        this.n = node;
        this.old = old;
    }

    static kl a(ls key, mp added) {
        return new kl(ko.CHILD_ADDED, key, added, null);
    }

    static kl b(ls key, mp removed) {
        return new kl(ko.CHILD_REMOVED, key, removed, null);
    }

    static kl a(ls key, mp node, mp old) {
        return new kl(ko.CHILD_CHANGED, key, node, old);
    }

    static kl a(mi node) {
        return new kl(ko.VALUE, null, node.a(), null);
    }

    ls a() {
        return k;
    }

    ko b() {
        return t;
    }

    /** The new, added or removed node. */
    mp c() {
        return n;
    }

    /** The old node of a change. */
    mp d() {
        return old;
    }

    @Override
    public String toString() {
        return t + (k == null ? "" : " " + k);
    }
}
