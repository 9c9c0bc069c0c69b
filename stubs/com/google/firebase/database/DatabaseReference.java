// Plain stand-in for Firebase Realtime Database (the real one needs Google Play services and Google's servers).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A path into the in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * onDataChange gets the current data at once (posted to the main looper) and again after
     * each change at this path.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /**
     * Stores value at this path (null removes it); maps become nodes with children.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }
}
