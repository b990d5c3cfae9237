/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry this project
 * reaches). It plays the server from a local JSON file named by the system property
 * "firebase.database.file"; see FirebaseDatabase. Only the members the app calls are here.
 */
package com.google.firebase.database;

/**
 * Why a read was cancelled.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
