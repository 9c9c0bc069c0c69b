// Plain stand-in for Firebase Realtime Database (the real one needs Google Play services and Google's servers).
package com.google.firebase.database;

/**
 * The data at one path, copied when the snapshot was taken.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * A node with children is a HashMap from child key to child value; a leaf is the value
     * stored; null when nothing is stored at the path.
     */
    public Object getValue() {
        return value;
    }
}
