/*
 * Tallies download results for one batch on the fragment's finishedCount. Once the tally equals
 * videosCount, it resets the tally, hides the progress bar and refreshes the grid. Of the six
 * callbacks, only onLoadFailed and onDownloaded act.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Does no work per file. Successes and failures both advance finishedCount, and whichever result
 * arrives last shows its own message.
 */
class DownloadCountCallback implements GalleryLoadCallback {
    final UploadedVideosFragment fragment;
    final int videosCount;

    DownloadCountCallback(UploadedVideosFragment fragment, int videosCount)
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

        // Equality closes the batch. With videosCount 3, the third result brings the count to 3
        // and runs the wrap-up, which resets it to 0. A fourth report would then make it 1, and
        // that can never match 3 within this batch.
        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            Toast.makeText(fragment.getActivity(), "Couldn't download this file", Toast.LENGTH_LONG).show();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshGrid();
        }
    }

    public void onDeleted()
    {

    }

    public void onDownloaded()
    {

        fragment.finishedCount++;

        if(fragment.finishedCount == videosCount)
        {
            fragment.finishedCount = 0;
            Toast.makeText(fragment.getActivity(), "The videos have been downloaded", Toast.LENGTH_LONG).show();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshGrid();
        }
    }

    public void onUploaded()
    {

    }

    public void onVideosLoaded(List<VideoItem> items, List<String> keys)
    {

    }
}
