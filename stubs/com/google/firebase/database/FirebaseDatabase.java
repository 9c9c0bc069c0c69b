// Plain stand-in for Firebase Realtime Database (the real one needs Google Play services and Google's servers).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * An in-memory tree that starts empty; nothing is synced with a server. A node with children is
 * a HashMap of child key to child value.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final HashMap<String, Object> root = new HashMap<>();
    private final List<String> listenerPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp, where the real getInstance throws IllegalStateException when the
     * default app is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * The root of the tree.
     */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listenerPaths.add(path);
        listeners.add(listener);
        post(listener, read(path));
    }

    synchronized void write(String path, Object value) {
        List<Object> before = new ArrayList<>();
        for (String listenerPath : listenerPaths) {
            before.add(read(listenerPath));
        }
        String[] keys = keys(path);
        if (keys.length == 0) {
            root.clear();
            if (value instanceof Map) {
                root.putAll(copy((Map<?, ?>) value));
            }
        } else {
            List<HashMap<String, Object>> nodes = new ArrayList<>();
            HashMap<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                nodes.add(node);
                Object child = node.get(keys[i]);
                if (!(child instanceof HashMap)) {
                    child = new HashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = castNode(child);
            }
            nodes.add(node);
            // Leaf objects are stored as given, so an Integer reads back as that Integer, where
            // the real database converts objects to maps and returns whole numbers as Long.
            Object stored = value instanceof Map ? copy((Map<?, ?>) value) : value;
            if (stored == null || (stored instanceof Map && ((Map<?, ?>) stored).isEmpty())) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], stored);
            }
            // A node left without children no longer exists.
            for (int i = nodes.size() - 1; i > 0 && nodes.get(i).isEmpty(); i--) {
                nodes.get(i - 1).remove(keys[i - 1]);
            }
        }
        for (int i = 0; i < listeners.size(); i++) {
            Object after = read(listenerPaths.get(i));
            if (!Objects.equals(before.get(i), after)) {
                post(listeners.get(i), after);
            }
        }
    }

    /**
     * A copy of the data at path, or null when nothing is stored there.
     */
    private Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            if (!(node instanceof HashMap)) {
                return null;
            }
            node = ((HashMap<?, ?>) node).get(key);
        }
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            return map.isEmpty() ? null : copy(map);
        }
        return node;
    }

    private void post(ValueEventListener listener, Object value) {
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /**
     * Any key is taken, where the real database throws DatabaseException for keys with '.', '#',
     * '$', '[' or ']'.
     */
    private static String[] keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys.toArray(new String[0]);
    }

    /**
     * A deep copy with every nested map as a HashMap and null entries dropped.
     */
    private static HashMap<String, Object> copy(Map<?, ?> map) {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                HashMap<String, Object> child = copy((Map<?, ?>) value);
                if (!child.isEmpty()) {
                    result.put(String.valueOf(entry.getKey()), child);
                }
            } else if (value != null) {
                result.put(String.valueOf(entry.getKey()), value);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> castNode(Object node) {
        return (HashMap<String, Object>) node;
    }
}
