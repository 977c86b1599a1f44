// Stand-in for a Firebase Realtime Database client internal type (a child key), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child key; keys sort as plain strings. */
final class ls implements Comparable<ls> {
    private final String k;

    private ls(String key) {
        k = key;
    }

    static ls a(String key) {
        return new ls(key);
    }

    /** The priority pseudo-key. */
    boolean e() {
        return k.equals(".priority");
    }

    @Override
    public int compareTo(ls other) {
        return k.compareTo(other.k);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ls && ((ls) o).k.equals(k);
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
