package my.app.user.mygallery.Activities;

import android.view.View;

import my.app.user.mygallery.R;

/**
 * One blink of the hint arrows, run on the UI thread for each tick of the activity's timer: both
 * arrows turn visible or invisible together.
 */
class ArrowBlinkTick implements Runnable {
    final ArrowBlinkTask task;

    ArrowBlinkTick(ArrowBlinkTask arrowBlinkTask) {
        task = arrowBlinkTask;
    }

    @Override
    public void run() {
        int visibility = task.leftArrowView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        task.leftArrowView.setVisibility(visibility);
        task.hintListener.activity.findViewById(R.id.arrow).setVisibility(visibility);
    }
}
