/*
 * Handles the result of a sign-in started from LoginActivity. It carries the typed password so
 * that the password is stored only after the account proves verified.
 */
package my.app.user.mygallery.Activities;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.FirebaseUser;

import my.app.user.mygallery.R;

/**
 * A verified account goes on to the main screen, and its password is kept as "NewPassword" so the
 * sign-in button can unlock later without the network. An unverified one is offered the
 * verification mail.
 */
class SignInCompleteListener implements OnCompleteListener<Void> {
    final LoginActivity activity;
    final String password;

    SignInCompleteListener(LoginActivity loginActivity, String password) {
        activity = loginActivity;
        this.password = password;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // A failed sign-in stops the progress indicator and stores nothing.
        if (!task.isSuccessful()) {
            activity.hideProgress();
            Toast.makeText(activity.getApplicationContext(), R.string.auth_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The task carries no user, so the current user is read from the shared auth instance.
        FirebaseUser user = LoginActivity.auth.getCurrentUser();
        if (user != null && user.isEmailVerified()) {
            activity.hideProgress();
            // The password is written both to preferences and to the activity's field, so later
            // starts and the current session both see it.
            activity.prefs.edit().putString("NewPassword", password).apply();
            activity.newPassword = password;
            activity.navigateToMain();
        } else {
            // hideProgress is not called on this path. updateUi receives the user, which may be
            // null.
            activity.updateUi(user);
        }
    }
}
