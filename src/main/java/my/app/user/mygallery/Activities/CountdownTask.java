package my.app.user.mygallery.Activities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer ticks run on the Timer's own thread, so each tick is posted to the UI thread as a
 * PasswordCountdownTick.
 */
class CountdownTask extends TimerTask {
    final SavePasswordListener savePasswordListener;
    final Timer countdownTimer;

    CountdownTask(SavePasswordListener listener, Timer timer) {
        savePasswordListener = listener;
        countdownTimer = timer;
    }

    @Override
    public void run() {
        savePasswordListener.activity.runOnUiThread(new PasswordCountdownTick(this));
    }
}
