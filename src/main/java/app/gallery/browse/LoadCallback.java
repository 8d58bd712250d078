package app.gallery.browse;

import android.view.View;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Receives the uploaded-video list for the fragment. Only the failure result and the video-list result
 * do anything.
 */
class LoadCallback implements GalleryLoadCallback {
    final UploadedVideosFragment fragment;

    LoadCallback(UploadedVideosFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void onImagesLoaded(List<ImageItem> items, List<String> keys)
    {

    }

    public void onLoadFailed()
    {
        fragment.progressBar.setVisibility(View.GONE);
    }

    public void onDeleted()
    {

    }

    public void onDownloaded()
    {

    }

    public void onUploaded()
    {

    }

    /**
     * Ids are appended to videoIds without clearing it first, so ids from earlier loads stay.
     */
    public void onVideosLoaded(List<VideoItem> videoItems, List<String> keys)
    {
       for(int i = 0; i< videoItems.size(); i++) {
           fragment.videoIds.add(videoItems.get(i).getId());
       }

        // Replaces the static list that every fragment instance reads, and clears the shared
        // processing flag before the grid is redrawn.
        UploadedVideosFragment.videos = videoItems;
        fragment.progressBar.setVisibility(View.GONE);
        GalleryState.processing = false;
        fragment.refreshGrid();
    }
}
