// Stand-in for the Firebase Realtime Database client's NodeFilter.CompleteChildSource (a
// complete-child source), used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

interface CompleteChildSource {
    /** The complete child, or null. */
    Node getCompleteChild(ChildKey key);

    /** The next child after child in the ordering, or null. */
    NamedNode getChildAfterChild(Index ordering, NamedNode child, boolean reverse);
}
