// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** The path may hold several '/'-separated segments. */
    public DatabaseReference child(String childPath) {
        List<String> childSegments = new ArrayList<>(path);
        childSegments.addAll(FirebaseDatabase.split(childPath));
        return new DatabaseReference(database, childSegments);
    }

    /**
     * Each key is a child path whose value is replaced (null deletes); the listener,
     * if any, is called on the main looper once the write is done or refused.
     */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        database.update(this, update, listener);
    }

    public interface CompletionListener {

        /** {@code error} is null on success. */
        void onComplete(DatabaseError error, DatabaseReference reference);
    }
}
