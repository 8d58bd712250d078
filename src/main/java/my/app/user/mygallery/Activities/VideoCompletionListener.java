/*
 * Attached to the VideoView of PlayVideoActivity. On completion it hides the full-screen player
 * and the orientation button and shows the pager again.
 */
package my.app.user.mygallery.Activities;

import android.media.MediaPlayer;
import android.view.View;

/**
 * When a video ends, the pager comes back in portrait, as after a back press during playback.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayVideoActivity activity;

    VideoCompletionListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.setVisibility(View.GONE);
        activity.videoPager.setVisibility(View.VISIBLE);
        activity.orientationButton.setVisibility(View.GONE);
        // setPortraitMode is called only when isPortrait is false, so an already portrait screen
        // is left alone.
        if (!activity.isPortrait)
            activity.setPortraitMode();
    }
}
