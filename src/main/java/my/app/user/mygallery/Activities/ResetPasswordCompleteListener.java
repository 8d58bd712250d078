/*
 * Receives the result of the password-reset mail request for LoginActivity. From that result it
 * drives the activity's saved password, its forget button and its countdown.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import my.app.user.mygallery.R;

/**
 * After the reset mail for the signed-in account, the kept "NewPassword" is out of date and is
 * cleared, so the next sign-in goes to the account again. The forget button rests while the
 * countdown runs.
 */
class ResetPasswordCompleteListener implements OnCompleteListener<Void> {
    final LoginActivity activity;

    ResetPasswordCompleteListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), R.string.auth_reset_email_sent, Toast.LENGTH_LONG).show();
            // The password is cleared only on success; a failed send keeps it.
            activity.clearSavedPassword();
            activity.findViewById(R.id.forgetButton).setVisibility(View.GONE);
            activity.startCountdown();
        } else {
            // On failure nothing else changes, so the forget button stays available for another
            // try.
            Toast.makeText(activity.getApplicationContext(), R.string.auth_reset_email_failed, Toast.LENGTH_LONG).show();
        }
    }
}
