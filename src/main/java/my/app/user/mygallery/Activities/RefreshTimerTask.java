/*
 * Polls the signed-in Firebase user while the login screen waits for the address to be verified.
 * The activity owns the timer, the counter and the views this task changes.
 */
package my.app.user.mygallery.Activities;

import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;

import java.util.TimerTask;

import my.app.user.mygallery.R;

/**
 * Ticks each second on refreshTimer and moves itself to the UI thread. A verified address goes on
 * to the main screen; after 60 checks, counted in countdown, it stops and offers the refresh and
 * verify buttons again.
 */
class RefreshTimerTask extends TimerTask {
    final LoginActivity activity;

    RefreshTimerTask(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void run() {
        // Timer calls run() on its own thread. Posting this same task to the UI thread runs it a
        // second time on the main looper, where this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this);
            return;
        }
        // Ticks already posted when the screen was left do nothing.
        if (activity.isFinishing())
            return;
        FirebaseUser user = LoginActivity.auth.getCurrentUser();
        if (user != null && user.isEmailVerified()) {
            activity.navigateToMain();
        } else if (++activity.countdown >= 60) {
            // Cancelling the timer stops further ticks. The two buttons then let the user check
            // again or resend the mail by hand.
            activity.refreshTimer.cancel();
            activity.progressBar.setVisibility(View.GONE);
            activity.findViewById(R.id.refreshButton).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.verifyEmailButton).setVisibility(View.VISIBLE);
        }
    }
}
