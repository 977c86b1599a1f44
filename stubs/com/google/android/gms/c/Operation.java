// Stand-in for the Firebase Realtime Database client's Operation (an operation), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** An operation at a path; a ListenComplete is a plain Operation. */
class Operation {
    private final OperationType type;
    private final OperationSource source;
    private final Path path;

    Operation(OperationType type, OperationSource source, Path path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    Path getPath() {
        return path;
    }

    OperationSource getSource() {
        return source;
    }

    OperationType getType() {
        return type;
    }
}
