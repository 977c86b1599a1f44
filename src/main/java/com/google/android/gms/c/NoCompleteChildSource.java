/*
 * Holds no state, so one shared instance in ViewProcessor serves every call.
 */
package com.google.android.gms.c;

// Child source that never supplies anything.
final class NoCompleteChildSource implements CompleteChildSource {
    NoCompleteChildSource() {
    }

    @Override
    public final NamedNode getChildAfterChild(Index ordering, NamedNode child, boolean reverse) {
        return null;
    }

    @Override
    public final Node getCompleteChild(ChildKey childKey) {
        return null;
    }
}
