// Stand-in for the Firebase Realtime Database client's NodeFilter (a node filter), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

interface NodeFilter {
    /** Updates one child and reports its event. */
    IndexedNode a(IndexedNode node, ChildKey key, Node newChild, Path affectedPath, CompleteChildSource source, ChildChangeAccumulator accumulator);

    /** Replaces the whole node and reports the differences. */
    IndexedNode a(IndexedNode oldNode, IndexedNode newNode, ChildChangeAccumulator accumulator);

    /** Updates the priority. */
    IndexedNode a(IndexedNode node, Node priority);

    /** The unfiltered filter used for server data. */
    NodeFilter a();

    Index getIndex();

    /** Drops nodes. */
    boolean c();
}
