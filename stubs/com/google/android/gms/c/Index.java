// Stand-in for the Firebase Realtime Database client's Index (a child ordering), used by the seven
// held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child ordering; only the key order (KeyIndex) exists, so this is a token the files pass along. */
abstract class Index {
}
