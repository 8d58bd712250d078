// Stand-in for Firebase Authentication's FirebaseUser: one account held by the FirebaseAuth stand-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String email;
    private final String uid;
    private boolean verified;

    FirebaseUser(String email, String uid) {
        this.email = email;
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    /** The account id, fixed when the account is created. */
    public String getUid() {
        return uid;
    }

    public synchronized boolean isEmailVerified() {
        return verified;
    }

    /** Sends the verification mail; the address then counts as verified. */
    public synchronized Task<Void> sendEmailVerification() {
        // Firebase Authentication reports the address as verified only after the link in the mail
        // is opened and the user is reloaded.
        verified = true;
        return new Task<>(null, null);
    }
}
