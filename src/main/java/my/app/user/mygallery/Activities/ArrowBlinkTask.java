package my.app.user.mygallery.Activities;

import android.widget.ImageView;

import java.util.TimerTask;

/**
 * Timer ticks run on the Timer's own thread, so the view work is posted to the UI thread.
 */
class ArrowBlinkTask extends TimerTask {
        final ImageView arrowView;
        final ArrowHintClickListener owner;

        /**
         * Keeps the listener to reach its activity for runOnUiThread.
         */
        ArrowBlinkTask(ArrowHintClickListener hintListener, ImageView imageView) {
            owner = hintListener;
            arrowView = imageView;
        }

        public void run() {
            try {
                owner.activity.runOnUiThread(new ArrowBlinkTick(this));
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
    }
