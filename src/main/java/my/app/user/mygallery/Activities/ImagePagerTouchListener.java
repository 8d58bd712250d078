package my.app.user.mygallery.Activities;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Follows touches on the pager. The page transformer sets pagesMoved whenever the pages move, so
 * a touch that ends without moving them is a tap, which turns full screen (no status bar) on or
 * off. The pager still handles every touch itself.
 */
class ImagePagerTouchListener implements View.OnTouchListener {
    final ScreenSlidePagerActivity activity;

    ImagePagerTouchListener(ScreenSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.pagesMoved = false;
                activity.isSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                activity.isSwiping = activity.pagesMoved;
                break;
            case MotionEvent.ACTION_UP:
                if (!activity.isSwiping) {
                    activity.isFullscreen = !activity.isFullscreen;
                    if (activity.isFullscreen) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                break;
        }
        return false;
    }
}
