/*
 * Flips the video screen's orientation on each click. It reads the activity's isPortrait flag and
 * calls setLandscapeMode when the flag is set, setPortraitMode otherwise.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

/**
 * The orientation button switches the playing video between portrait and landscape.
 */
class VideoOrientationListener implements View.OnClickListener {
    final PlayVideoActivity activity;

    VideoOrientationListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPortrait)
            activity.setLandscapeMode();
        else
            activity.setPortraitMode();
    }
}
