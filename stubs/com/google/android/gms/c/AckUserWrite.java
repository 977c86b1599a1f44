// Stand-in for the Firebase Realtime Database client's AckUserWrite (an acknowledgement of a user
// write), used by the seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

final class AckUserWrite extends Operation {
    private final ImmutableTree<Boolean> affectedTree;
    private final boolean revert;

    /** affected: a root value for an acked overwrite, else the merge paths. */
    AckUserWrite(Path path, ImmutableTree<Boolean> affected, boolean revert) {
        super(OperationType.AckUserWrite, new OperationSource(true, false), path);
        this.affectedTree = affected;
        this.revert = revert;
    }

    ImmutableTree<Boolean> getAffectedTree() {
        return affectedTree;
    }

    boolean isRevert() {
        return revert;
    }
}
