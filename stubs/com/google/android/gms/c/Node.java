// Stand-in for the Firebase Realtime Database client's Node (a data node), used by the seven held
// files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** An immutable data tree; iterates its children in key order; equals compares by value. */
interface Node extends Iterable<NamedNode> {
    /** Has a non-empty child with that key. */
    boolean a(ChildKey key);

    /** The immediate child (the empty node if absent; the priority for the priority key). */
    Node c(ChildKey key);

    /** The descendant at path (the empty node if absent). */
    Node a(Path path);

    /** A copy with the descendant at path replaced; an empty node deletes it. */
    Node a(Path path, Node node);

    /** Is empty. */
    boolean b();

    /** Is a leaf value. */
    boolean e();

    /** The priority (the empty node if none). */
    Node f();
}
