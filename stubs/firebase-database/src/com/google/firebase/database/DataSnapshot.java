/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry this project
 * reaches). It plays the server from a local JSON file named by the system property
 * "firebase.database.file"; see FirebaseDatabase. Only the members the app calls are here.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The value at one location of the database and its key.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The key of this location, null for the root. */
    public String getKey() {
        return key;
    }

    /** HashMap, ArrayList, Long, Double, String, Boolean or null. */
    public Object getValue() {
        return value;
    }

    /** One snapshot per entry of an object (its key) or of a list (its index); none otherwise. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
        }
        return children;
    }
}
