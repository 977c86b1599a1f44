// Stand-in for protobuf-nano's UnknownFieldData (a raw tagged field entry), used by the seven held
// files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Arrays;

/** A tag and the raw bytes that follow it; compared by value. */
final class UnknownFieldData {
    final int tag;
    final byte[] bytes;

    UnknownFieldData(int tag, byte[] bytes) {
        this.tag = tag;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnknownFieldData && ((UnknownFieldData) o).tag == tag && Arrays.equals(((UnknownFieldData) o).bytes, bytes);
    }

    @Override
    public int hashCode() {
        return 31 * tag + Arrays.hashCode(bytes);
    }
}
