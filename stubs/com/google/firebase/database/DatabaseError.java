// Stand-in for Firebase Realtime Database's DatabaseError. The in-process stand-in never fails a read.
package com.google.firebase.database;

public class DatabaseError {
}
