// Stand-in for a Firebase Realtime Database client internal type (a raw tagged field entry),
// used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.Arrays;

/** A tag and the raw bytes that follow it; compared by value. */
final class q {
    final int a;
    final byte[] b;

    q(int tag, byte[] bytes) {
        a = tag;
        b = bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q && ((q) o).a == a && Arrays.equals(((q) o).b, b);
    }

    @Override
    public int hashCode() {
        return 31 * a + Arrays.hashCode(b);
    }
}
