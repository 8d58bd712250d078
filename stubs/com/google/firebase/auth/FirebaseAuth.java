// Stand-in for Firebase Authentication: email and password accounts kept in this process.
// No mail is sent; an address counts as verified once its verification mail is asked for.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final Map<String, FirebaseUser> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; refused when the address already has one. */
    public synchronized Task<Void> createUserWithEmailAndPassword(String email, String password) {
        // Any address and any password are accepted here, even a malformed address or a password
        // under six characters, which Firebase Authentication refuses; a refusal is a plain
        // Exception here, not one of its FirebaseAuthException subclasses.
        if (users.containsKey(email)) {
            return failed("The email address is already in use by another account.");
        }
        FirebaseUser user = new FirebaseUser(email, UUID.randomUUID().toString());
        users.put(email, user);
        passwords.put(email, password);
        currentUser = user;
        return new Task<>(null, null);
    }

    /** Signs in; refused for an unknown address or a wrong password. */
    public synchronized Task<Void> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email)) {
            return failed("There is no user record corresponding to this identifier.");
        }
        if (!passwords.get(email).equals(password)) {
            return failed("The password is invalid.");
        }
        currentUser = users.get(email);
        return new Task<>(null, null);
    }

    /** Sends a password reset mail; refused for an unknown address. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return failed("There is no user record corresponding to this identifier.");
        }
        return new Task<>(null, null);
    }

    /** Signs the current user out; the tests start each case signed out. */
    public synchronized void signOut() {
        currentUser = null;
    }

    private static Task<Void> failed(String message) {
        return new Task<>(null, new Exception(message));
    }
}
