/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry this project
 * reaches). It plays the server from a local JSON file named by the system property
 * "firebase.database.file"; see FirebaseDatabase. Only the members the app calls are here.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
