// Stand-in for the Firebase Realtime Database client's Merge (a merge operation), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class Merge extends Operation {
    private final CompoundWrite children;

    /** children: the child writes, relative to path, never at its root. */
    Merge(OperationSource source, Path path, CompoundWrite children) {
        super(OperationType.Merge, source, path);
        this.children = children;
    }

    CompoundWrite getChildren() {
        return children;
    }
}
