// Stand-in for Firebase Realtime Database's ValueEventListener.
package com.google.firebase.database;

public interface w {
    void a(c_2 snapshot);

    void a(d_2 error);
}
