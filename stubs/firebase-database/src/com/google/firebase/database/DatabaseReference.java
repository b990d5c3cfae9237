/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry this project
 * reaches). It plays the server from a local JSON file named by the system property
 * "firebase.database.file"; see FirebaseDatabase. Only the members the app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The root location of the database file.
 */
public class DatabaseReference {

    private final String file;

    DatabaseReference(String file) {
        this.file = file;
    }

    /**
     * Reads the file once and answers on the main thread: onDataChange with a snapshot of the
     * root, or onCancelled when no file is set, it cannot be read or it is not JSON.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object root;
                try {
                    root = read();
                } catch (IOException | JSONException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError("cannot read database file " + file + ": " + e.getMessage()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(null, root));
            }
        });
    }

    private Object read() throws IOException, JSONException {
        if (file == null) throw new IOException("system property " + FirebaseDatabase.FILE_PROPERTY + " is not set");
        byte[] bytes = new byte[(int) new File(file).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return convert(new JSONTokener(new String(bytes, "UTF-8")).nextValue());
    }

    /**
     * The value types the client hands out: objects as HashMap, arrays as ArrayList, whole numbers
     * as Long, other numbers as Double, strings and booleans as they are, JSON null as null.
     */
    static Object convert(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(convert(array.get(i)));
            return list;
        }
        if (json instanceof Number) {
            double d = ((Number) json).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (json instanceof String || json instanceof Boolean) return json;
        if (json == JSONObject.NULL) return null;
        throw new JSONException("not a JSON value: " + json);
    }
}
