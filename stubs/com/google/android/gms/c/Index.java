// Stand-in for a Firebase Realtime Database client internal type (a child ordering), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** A child ordering; only the key order (mj) exists, so this is a token the files pass along. */
abstract class Index {
}
