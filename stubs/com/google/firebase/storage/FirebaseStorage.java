// Stand-in for Firebase Storage: every object is a file in one folder on this machine, the
// system property firebase.storage.dir, else firebase-storage in java.io.tmpdir.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File folder() {
        String folder = System.getProperty("firebase.storage.dir");
        return folder != null ? new File(folder) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
