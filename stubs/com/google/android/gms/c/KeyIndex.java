// Stand-in for the Firebase Realtime Database client's KeyIndex (the key ordering), used by the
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
