// Stand-in for the Firebase Realtime Database client's Path (a path), used by the seven held files
// in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An immutable path of child keys. */
final class Path {
    private static final Path EMPTY_PATH = new Path(Collections.<ChildKey>emptyList());
    final List<ChildKey> pieces;

    private Path(List<ChildKey> keys) {
        pieces = keys;
    }

    Path(ChildKey key) {
        this(Collections.singletonList(key));
    }

    /** The root (empty) path. */
    static Path getEmptyPath() {
        return EMPTY_PATH;
    }

    /** This path followed by rel. */
    Path child(Path rel) {
        List<ChildKey> keys = new ArrayList<>(pieces);
        keys.addAll(rel.pieces);
        return new Path(keys);
    }

    /** First key, or null at the root. */
    ChildKey getFront() {
        return isEmpty() ? null : pieces.get(0);
    }

    /** Without the first key. */
    Path popFront() {
        return isEmpty() ? this : new Path(pieces.subList(1, pieces.size()));
    }

    /** Parent: without the last key. */
    Path getParent() {
        return isEmpty() ? this : new Path(pieces.subList(0, pieces.size() - 1));
    }

    /** Last key, or null at the root. */
    ChildKey getBack() {
        return isEmpty() ? null : pieces.get(pieces.size() - 1);
    }

    boolean isEmpty() {
        return pieces.isEmpty();
    }

    int size() {
        return pieces.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).pieces.equals(pieces);
    }

    @Override
    public int hashCode() {
        return pieces.hashCode();
    }
}
