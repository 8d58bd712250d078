// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the FirebaseDatabase stand-in's tree.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // Unlike the Realtime Database, the name is not checked, so characters such as . # $ [ ]
        // are taken into the path as they are.
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** A new child under a fresh unique key. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A Map sets the children. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Removes every child too. */
    public void removeValue() {
        database.write(path, null);
    }

    /** Tells the listener the value here once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /** Tells the listener the value here now and after every change here or below. */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
    }
}
