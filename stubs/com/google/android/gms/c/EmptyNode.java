// Stand-in for the Firebase Realtime Database client's EmptyNode (the empty node), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.util.TreeMap;

final class EmptyNode extends ChildrenNode {
    private static final EmptyNode EMPTY = new EmptyNode();

    private EmptyNode() {
        super(new TreeMap<>(), null, null);
    }

    static EmptyNode Empty() {
        return EMPTY;
    }
}
