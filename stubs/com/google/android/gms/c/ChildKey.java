// Stand-in for the Firebase Realtime Database client's ChildKey (a child key), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child key; keys sort as plain strings. */
final class ChildKey implements Comparable<ChildKey> {
    private final String key;

    private ChildKey(String key) {
        this.key = key;
    }

    static ChildKey fromString(String key) {
        return new ChildKey(key);
    }

    /** The priority pseudo-key. */
    boolean e() {
        return key.equals(".priority");
    }

    @Override
    public int compareTo(ChildKey other) {
        // Plain string order; Firebase's ChildKey puts integer keys first, numerically.
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChildKey && ((ChildKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
