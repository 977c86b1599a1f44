// Stand-in for a Firebase Realtime Database client internal type (the empty node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.TreeMap;

final class mg extends lu {
    private static final mg EMPTY = new mg();

    private mg() {
        super(new TreeMap<>(), null, null);
    }

    static mg j() {
        return EMPTY;
    }
}
