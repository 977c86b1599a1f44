// Stand-in for a Firebase Realtime Database client internal type (a child key), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child key; keys sort as plain strings. */
final class ChildKey implements Comparable<ChildKey> {
    private final String k;

    private ChildKey(String key) {
        k = key;
    }

    static ChildKey a(String key) {
        return new ChildKey(key);
    }

    /** The priority pseudo-key. */
    boolean e() {
        return k.equals(".priority");
    }

    @Override
    public int compareTo(ChildKey other) {
        return k.compareTo(other.k);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChildKey && ((ChildKey) o).k.equals(k);
    }

    @Override
    public int hashCode() {
        return k.hashCode();
    }

    @Override
    public String toString() {
        return k;
    }
}
