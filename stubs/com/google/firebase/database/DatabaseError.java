// Plain stand-in for Firebase Realtime Database (the real one needs Google Play services and Google's servers).
package com.google.firebase.database;

/**
 * The in-memory database never cancels a listener, so no DatabaseError is ever made.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
