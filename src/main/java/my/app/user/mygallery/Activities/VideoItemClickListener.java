package my.app.user.mygallery.Activities;

import android.view.View;

/**
 * Plays the tapped item in place. The VideoView is shown and the pager hidden before playback
 * starts from that item's path.
 */
class VideoItemClickListener implements View.OnClickListener {
    final PlayVideoActivity.VideoPagerAdapter adapter;
    final int position;


    VideoItemClickListener(PlayVideoActivity.VideoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Code for VideoView
    @Override
    public void onClick(View v) {
        // Previous and next step on from the video played here, not from the one first opened.
        adapter.activity.position = position;
        adapter.activity.videoView.setVisibility(View.VISIBLE);
        adapter.activity.videoPager.setVisibility(View.GONE);
        adapter.activity.videoView.setVideoPath(adapter.activity.videoList.get(position).getPath());
        adapter.activity.videoView.start();
    }
}
