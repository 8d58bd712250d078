package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import my.app.user.mygallery.R;

/**
 * Reset mail for the typed address, before anyone is signed in. The button rests while the
 * countdown runs.
 */
class FirstTimeResetCompleteListener implements OnCompleteListener<Void> {
    final LoginActivity activity;

    FirstTimeResetCompleteListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), R.string.auth_reset_email_sent, Toast.LENGTH_LONG).show();
            activity.findViewById(R.id.forgetButtonFirstTime).setVisibility(View.GONE);
            activity.startCountdown();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.auth_reset_email_failed, Toast.LENGTH_LONG).show();
        }
    }
}
