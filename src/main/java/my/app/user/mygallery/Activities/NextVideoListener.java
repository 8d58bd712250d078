/*
 * Handles the media controller's next button: steps the activity's shared position forward, moves
 * the pager to it and plays that video, or finishes the activity once the last video is passed.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

// Click to use for Next Button in  VideoView MediaController class
class NextVideoListener implements View.OnClickListener
{
    final PlayVideoActivity activity;
    NextVideoListener(PlayVideoActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v)
    {
        // Post-increment compares the old index: with 5 videos, position 3 passes (3 < 4) and
        // plays item 4, while position 4 fails, becomes 5, and the activity finishes.
        if(activity.position++ < activity.videoList.size()-1)
        {
            activity.videoPager.setCurrentItem(activity.position);
            activity.videoView.setVideoPath(activity.videoList.get(activity.position).getPath());
            activity.videoView.start();
        }
        else
            activity.finish();
    }
}
