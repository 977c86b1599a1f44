// Stand-in for the Firebase Realtime Database client's Operation.OperationType (the operation
// type), used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

enum OperationType {
    Overwrite, Merge, AckUserWrite, ListenComplete
}
