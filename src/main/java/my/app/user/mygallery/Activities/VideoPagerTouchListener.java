/*
 * Returning true from onTouch consumes the event before the pager's own touch handling runs, so
 * pages swipe only while the activity's isSwipeEnabled flag is true.
 */
package my.app.user.mygallery.Activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves touches to the pager, so pages swipe, unless swiping is switched off.
 */
class VideoPagerTouchListener implements View.OnTouchListener {
    final PlayVideoActivity activity;

    VideoPagerTouchListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !activity.isSwipeEnabled;
    }
}
