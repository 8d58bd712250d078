package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Shares fragment.finishedCount as a count of finished deletes. It acts once, when the count reaches
 * videosCount, and then resets the count to zero for the next batch.
 */
class DeleteCallback implements GalleryLoadCallback {
    final UploadedVideosFragment fragment;
    final int videosCount;

    DeleteCallback(UploadedVideosFragment fragment, int videosCount)
    {
        super();
        this.fragment = fragment;
        this.videosCount = videosCount;
    }

    public void onImagesLoaded(List<ImageItem> items, List<String> keys)
    {

    }

    public void onLoadFailed()
    {
        fragment.finishedCount++;
        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            fragment.loadVideos();
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "Couldn't delete this file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each delete report counts as one deleted file. The last one reloads the list and shows the
     * summary message.
     */
    public void onDeleted()
    {
        fragment.finishedCount++;
        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            fragment.loadVideos();
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "The videos have been deleted", Toast.LENGTH_LONG).show();
        }
    }

    public void onDownloaded()
    {

    }

    public void onUploaded()
    {

    }

    public void onVideosLoaded(List<VideoItem> items, List<String> keys)
    {

    }
}
