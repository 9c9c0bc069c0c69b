// Plain stand-in for Firebase Realtime Database (the real one needs Google Play services and Google's servers).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
