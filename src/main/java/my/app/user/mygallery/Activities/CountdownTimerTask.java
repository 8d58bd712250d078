package my.app.user.mygallery.Activities;

import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;

import java.util.Timer;
import java.util.TimerTask;

import my.app.user.mygallery.R;

/**
 * Ticks each second from startCountdown and moves itself to the UI thread. It runs countdown down
 * from 60; at 0 it cancels its Timer and brings back the forget button of the current state.
 */
class CountdownTimerTask extends TimerTask {
    final LoginActivity activity;
    final Timer timer;

    CountdownTimerTask(LoginActivity loginActivity, Timer timer) {
        activity = loginActivity;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this);
            return;
        }
        if (--activity.countdown <= 0) {
            timer.cancel();
            FirebaseUser user = LoginActivity.auth.getCurrentUser();
            if (user == null)
                activity.findViewById(R.id.forgetButtonFirstTime).setVisibility(View.VISIBLE);
            else if (user.isEmailVerified())
                activity.findViewById(R.id.forgetButton).setVisibility(View.VISIBLE);
        }
    }
}
