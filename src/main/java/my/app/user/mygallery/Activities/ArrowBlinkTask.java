/*
 * Timer task that, each time it fires on the Timer's own thread, posts an ArrowBlinkTick built
 * from itself to the listener's activity UI thread, where view changes are allowed.
 */
package my.app.user.mygallery.Activities;

import android.widget.ImageView;

import java.util.TimerTask;

class ArrowBlinkTask extends TimerTask {
        final ImageView leftArrowView;
        final ArrowHintClickListener hintListener;

        ArrowBlinkTask(ArrowHintClickListener hintListener, ImageView leftArrowView) {
            this.hintListener = hintListener;
            this.leftArrowView = leftArrowView;
        }

        public void run() {
            try {
                hintListener.activity.runOnUiThread(new ArrowBlinkTick(this));
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
    }
