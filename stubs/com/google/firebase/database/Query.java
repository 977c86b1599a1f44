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
     * addValueEventListener: delivers the current value, then every change at, above or below the
     * path, on the main looper.
     */
    public ValueEventListener a(ValueEventListener listener) {
        database.listen(path, listener, false);
        return listener;
    }

    /** addListenerForSingleValueEvent: delivers the current value once. */
    public void b(ValueEventListener listener) {
        database.listen(path, listener, true);
    }

    /** removeEventListener: the listener gets no further values. */
    public void c(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
