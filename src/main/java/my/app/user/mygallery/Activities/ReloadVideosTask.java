/*
 * Does the same for PlayVideoActivity. VideoItem reads the rows in the background, and
 * onPostExecute replaces videoList and reattaches pagerAdapter.
 */
package my.app.user.mygallery.Activities;

import android.os.AsyncTask;

import java.util.ArrayList;

import my.app.user.mygallery.Classes.VideoItem;

/**
 * On return to the player, reads tbl_hidden_video again and rebuilds the pages at the current
 * one, so they show the videos as they are now. With none left, the player closes.
 */
class ReloadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {
    final PlayVideoActivity activity;

    ReloadVideosTask(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<VideoItem> doInBackground(Void... voids) {
        VideoItem videoItem = new VideoItem();
        // The context is given to this same item before getAllVideos is called on it.
        videoItem.setContext(activity);
        return videoItem.getAllVideos();
    }

    @Override
    protected void onPostExecute(ArrayList<VideoItem> videos) {
        if (videos == null) {
            activity.finish();
            return;
        }
        // On page 2 with 5 videos the page stays 2; on page 5 with 5 videos it becomes 4.
        int current = Math.min(activity.videoPager.getCurrentItem(), videos.size() - 1);
        // videoList is replaced before the adapter is set again, so the rebuilt pages read the new
        // list.
        activity.videoList = videos;
        activity.videoPager.setAdapter(activity.pagerAdapter);
        activity.videoPager.setCurrentItem(current);
    }
}
