// Stand-in for Firebase Realtime Database's ValueEventListener, as api/FirebaseDataSource
// implements it.
package com.google.firebase.database;

public interface ValueEventListener {

    /** The current value at the listened path. */
    void onDataChange(DataSnapshot dataSnapshot);

    /** The read was refused; no further calls follow. */
    void onCancelled(DatabaseError databaseError);
}
