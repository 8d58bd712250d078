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
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** push(): a new child under a fresh unique key. */
    public DatabaseReference e() {
        return child(database.pushKey());
    }

    /** The key, the last part of the path; null at the root. */
    public String c() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Sets the value here; a Map sets the children. */
    public void a(Object value) {
        database.write(path, value);
    }

    /** Removes the value here and every child. */
    public void f() {
        database.write(path, null);
    }

    /** Tells the listener the value here once. */
    public void a(w listener) {
        database.listen(this, listener, false);
    }

    /** Tells the listener the value here now and after every change here or below. */
    public void b(w listener) {
        database.listen(this, listener, true);
    }
}
