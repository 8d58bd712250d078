/*
 * Every touch event, whether down, move or up, shows the media controller again and makes the
 * orientation button visible. Returning true consumes the event, so the touched view's own
 * handling never runs.
 */
package my.app.user.mygallery.Activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the playing video shows the media controls and the orientation button.
 */
class VideoTouchListener implements View.OnTouchListener {
    final PlayVideoActivity activity;

    VideoTouchListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.mediaController.show();
        activity.orientationButton.setVisibility(View.VISIBLE);
        return true;
    }
}
