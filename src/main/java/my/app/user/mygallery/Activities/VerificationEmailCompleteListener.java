/*
 * Reports the outcome of sending the verification mail. It keeps the user the mail was sent for,
 * so the success message can name that user's address.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.FirebaseUser;

import my.app.user.mygallery.R;

/**
 * The verify button was hidden when the mail was asked for; it comes back only when sending
 * failed, so the user can try again.
 */
class VerificationEmailCompleteListener implements OnCompleteListener<Void> {
    final LoginActivity activity;
    final FirebaseUser user;

    VerificationEmailCompleteListener(LoginActivity loginActivity, FirebaseUser user) {
        activity = loginActivity;
        this.user = user;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // The user's address fills the format argument of the sent-message string.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.auth_verification_email_sent, user.getEmail()), Toast.LENGTH_LONG).show();
        } else {
            activity.findViewById(R.id.verifyEmailButton).setVisibility(View.VISIBLE);
            // No retry is made automatically; the user must tap the button again.
            Toast.makeText(activity.getApplicationContext(), R.string.auth_verification_email_failed, Toast.LENGTH_LONG).show();
        }
    }
}
