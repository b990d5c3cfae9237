/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry this project
 * reaches). It plays the server from a local JSON file named by the system property
 * "firebase.database.file"; see FirebaseDatabase. Only the members the app calls are here.
 */
package com.google.firebase.database;

/**
 * The database whose contents are the JSON file named by the system property {@link #FILE_PROPERTY}.
 */
public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty(FILE_PROPERTY));
    }
}
