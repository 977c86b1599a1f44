// Stand-in for a Firebase Realtime Database client internal type (the key ordering), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class KeyIndex extends Index {
    private static final KeyIndex INSTANCE = new KeyIndex();

    private KeyIndex() {
    }

    static KeyIndex getInstance() {
        return INSTANCE;
    }
}
