// Stand-in for the Firebase Realtime Database client's Overwrite (an overwrite operation), used by
// the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class Overwrite extends Operation {
    private final Node snapshot;

    Overwrite(OperationSource source, Path path, Node node) {
        super(OperationType.Overwrite, source, path);
        this.snapshot = node;
    }

    Node getSnapshot() {
        return snapshot;
    }
}
