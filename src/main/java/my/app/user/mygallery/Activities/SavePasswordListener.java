/*
 * Checks the typed text against "Password" in the activity's preferences and takes one of three
 * paths: set a first password, accept a match, or count a miss. getCallingActivity is non-null
 * only when the screen was started for a result, and that marks the settings path.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;

import my.app.user.mygallery.R;

/**
 * The save button of PasswordActivity. After three wrong tries in a row the field and the button
 * hide for 30 seconds while CountdownTask counts down.
 */
class SavePasswordListener implements View.OnClickListener {
    final PasswordActivity activity;
    /**
     * Misses in a row since the last lock. The count is kept in this listener, not in the
     * activity.
     */
    int wrongTries = 0;

    SavePasswordListener(PasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    @Override
    public void onClick(View v) {
        String typed = activity.passwordField.getText().toString();
        String stored = activity.prefs.getString("Password", "");
        boolean fromSettings = activity.getCallingActivity() != null;
        // Setting a first password from settings: an empty entry is refused with a field error and
        // nothing is saved.
        if (fromSettings && stored.equals("")) {
            if (TextUtils.isEmpty(typed)) {
                activity.passwordField.setError(activity.getString(R.string.required));
                return;
            }
            // Both keys are written in one edit, so "NewPassword" is emptied in the same step that
            // stores the app password.
            activity.prefs.edit().putString("Password", typed).putString("NewPassword", "").apply();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (typed.equals(stored)) {
            if (fromSettings) {
                activity.prefs.edit().putString("Password", "").apply();
                activity.setResult(Activity.RESULT_OK);
            } else {
                activity.startActivity(new Intent(activity, Main3Activity.class));
            }
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.wrong_password, Toast.LENGTH_LONG).show();
            // Clearing the field makes the next try start blank.
            activity.passwordField.setText("");
            // On the third miss wrongTries goes back to 0 and the lock starts, so the next lock
            // needs three more misses.
            if (++wrongTries == 3) {
                wrongTries = 0;
                activity.passwordField.setVisibility(View.GONE);
                activity.saveButton.setVisibility(View.GONE);
                // CountdownTask counts this down from 30 once a second. The first tick runs at
                // once because the start delay is 0.
                activity.countdownSeconds = 30;
                // Each lock gets a new Timer, which the task receives together with this listener.
                Timer countdownTimer = new Timer();
                countdownTimer.scheduleAtFixedRate(new CountdownTask(this, countdownTimer), 0, 1000);
            }
        }
    }
}
