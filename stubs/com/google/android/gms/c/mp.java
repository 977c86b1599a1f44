// Stand-in for a Firebase Realtime Database client internal type (a data node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** An immutable data tree; iterates its children in key order; equals compares by value. */
interface mp extends Iterable<mo> {
    /** Has a non-empty child with that key. */
    boolean a(ls key);

    /** The immediate child (the empty node if absent; the priority for the priority key). */
    mp c(ls key);

    /** The descendant at path (the empty node if absent). */
    mp a(gh path);

    /** A copy with the descendant at path replaced; an empty node deletes it. */
    mp a(gh path, mp node);

    /** Is empty. */
    boolean b();

    /** Is a leaf value. */
    boolean e();

    /** The priority (the empty node if none). */
    mp f();
}
