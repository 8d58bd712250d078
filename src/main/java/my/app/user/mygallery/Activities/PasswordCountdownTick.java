/*
 * Performs one second of the countdown on the activity reached through
 * countdownTask.savePasswordListener. While countdownSeconds is above zero it shows the value and
 * decrements it. At zero it shows the password field and save button again, clears the counter
 * text and cancels the timer.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

class PasswordCountdownTick implements Runnable {
    final CountdownTask countdownTask;

    PasswordCountdownTick(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        if (countdownTask.savePasswordListener.activity.countdownSeconds == 0) {
            countdownTask.savePasswordListener.activity.passwordField.setVisibility(View.VISIBLE);
            countdownTask.savePasswordListener.activity.saveButton.setVisibility(View.VISIBLE);
            countdownTask.savePasswordListener.activity.counterText.setText("");
            countdownTask.countdownTimer.cancel();
        } else {
            // The value is shown before the decrement, so starting at 3 shows 3, 2, 1 and the
            // fourth tick reaches zero.
            countdownTask.savePasswordListener.activity.counterText.setText(String.valueOf(countdownTask.savePasswordListener.activity.countdownSeconds));
            countdownTask.savePasswordListener.activity.countdownSeconds--;
        }
    }
}
