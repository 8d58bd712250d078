/*
 * Builds a three-line text from the page's VideoItem and shows it in a plain dialog with one OK
 * button.
 */
package my.app.user.mygallery.Activities;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

/**
 * Shows the page's video name, original path and size.
 */
class VideoDetailClickListener implements View.OnClickListener {
    final PlayVideoActivity.VideoPagerAdapter adapter;
    final int position;

    VideoDetailClickListener(PlayVideoActivity.VideoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PlayVideoActivity activity = adapter.activity;
        // position is the page index fixed when the listener was made.
        VideoItem video = activity.videoList.get(position);
        // The size is measured at tap time from the hidden file at getPath, not from the original
        // path. File.length gives 0 for a missing file, and formatFileSize then receives that 0.
        String details = activity.getString(R.string.video_detail_name) + video.getName() + "\n"
                + activity.getString(R.string.video_detail_path) + video.getOriginalPath() + "\n"
                + activity.getString(R.string.video_detail_size) + activity.formatFileSize(new File(video.getPath()).length());
        // A null listener on OK just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.video_details)
                .setMessage(details)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
