package my.app.user.mygallery.Activities;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import my.app.user.mygallery.R;

/**
 * A created account is signed in but not verified yet, so updateUi offers the verification mail
 * and the refresh. A refused one leaves the form as it is.
 */
class CreateAccountCompleteListener implements OnCompleteListener<Void> {
    final LoginActivity activity;

    CreateAccountCompleteListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            activity.updateUi(LoginActivity.auth.getCurrentUser());
        } else {
            activity.hideProgress();
            Toast.makeText(activity.getApplicationContext(), R.string.auth_failed, Toast.LENGTH_LONG).show();
        }
    }
}
