// Stand-in for Firebase Realtime Database's ValueEventListener, as api/FirebaseDataSource
// implements it.
package com.google.firebase.database;

public interface ValueEventListener {

    /** onDataChange: the current value at the listened path. */
    void a(DataSnapshot dataSnapshot);

    /** onCancelled: the read was refused; no further calls follow. */
    void a(DatabaseError databaseError);
}
