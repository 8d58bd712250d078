// Stand-in for Firebase Realtime Database: one tree of values kept in this process.
// A node is a leaf value or a sorted Map of named children; empty nodes are dropped.
// Value listeners run on the main looper, after the call that registered them or changed their node.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object tree;
    private final List<Registration> listeners = new ArrayList<>();
    private long lastPushId;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    synchronized Object read(String path) {
        return copy(get(tree, path));
    }

    synchronized void write(String path, Object value) {
        value = copy(value);
        if (Objects.equals(get(tree, path), value)) {
            return;
        }
        tree = put(tree, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
        for (Registration registration : listeners) {
            if (related(registration.path, path)) {
                registration.fire();
            }
        }
    }

    /** A fresh key that sorts after every key made before it. */
    synchronized String pushKey() {
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return "-" + Long.toString(lastPushId, 36);
    }

    /** Tells listener the value at path once, or after every change there too when kept. */
    synchronized void listen(DatabaseReference ref, ValueEventListener listener, boolean kept) {
        Registration registration = new Registration(ref, listener);
        if (kept) {
            listeners.add(registration);
        }
        registration.fire();
    }

    static Object get(Object node, String path) {
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(children.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            children.remove(keys[index]);
        } else {
            children.put(keys[index], child);
        }
        return children.isEmpty() ? null : children;
    }

    /** A deep copy, with every Map turned into a sorted map of children. */
    private static Object copy(Object value) {
        // A List or any other object stays one leaf, the same instance the caller passed, where
        // the Realtime Database turns lists and objects into children and numbers into Long or
        // Double.
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                children.put(String.valueOf(entry.getKey()), child);
            }
        }
        return children.isEmpty() ? null : children;
    }

    /** Whether a change at one path changes the value at the other. */
    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private class Registration {
        final DatabaseReference ref;
        final String path;
        final ValueEventListener listener;
        boolean pending;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.path = ref.path;
            this.listener = listener;
        }

        /** Posts one delivery of the value as it stands when it runs, unless one is waiting. */
        void fire() {
            if (!pending) {
                pending = true;
                new Handler(Looper.getMainLooper()).post(this::deliver);
            }
        }

        void deliver() {
            DataSnapshot snapshot;
            synchronized (FirebaseDatabase.this) {
                pending = false;
                snapshot = new DataSnapshot(ref, read(path));
            }
            listener.onDataChange(snapshot);
        }
    }
}
