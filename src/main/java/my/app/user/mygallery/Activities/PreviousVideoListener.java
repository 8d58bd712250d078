/*
 * Steps the player back one video. It moves the pager and the VideoView together and starts
 * playback, and closes the player when it is already at the first video.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

class PreviousVideoListener implements View.OnClickListener {
    final PlayVideoActivity activity;

    PreviousVideoListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Compares the old value, then decrements. From 3 it shows item 2; at 0 it finishes,
        // leaving -1.
        if (activity.position-- > 0) {
            // The pager and the view are both set from the same decremented position, so the page
            // shown matches the video playing.
            activity.videoPager.setCurrentItem(activity.position);
            activity.videoView.setVideoPath(activity.videoList.get(activity.position).getPath());
            activity.videoView.start();
        } else
            activity.finish();
    }
}
