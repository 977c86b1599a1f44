// Stand-in for Firebase Realtime Database's Query: value listeners on one path.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Delivers the current value, then every change at, above or below the
     * path, on the main looper.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, false);
        return listener;
    }

    /** Delivers the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, true);
    }

    /** The listener gets no further values. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
