/*
 * Ends a batch of downloads for an UploadedImagesFragment once each file has reported success or
 * failure. Both outcomes add one to the fragment's finishedCount, the same counter
 * DownloadProgressCallback and DeleteProgressCallback use. When it equals total, the count goes
 * back to 0, a toast is shown, the grid is reset and then the progress bar is hidden. The other
 * callback methods do nothing.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * DownloadResultCallback - Shows Toast when download completes or fails.
 *
 */
class DownloadResultCallback implements GalleryLoadCallback {

    final UploadedImagesFragment fragment;
    /**
     * Files in the batch. With total 0 the first report makes the count 1, which never equals
     * total, so no toast is shown.
     */
    final int total;

    DownloadResultCallback(UploadedImagesFragment uploadedImagesFragment, int fileCount) {
        fragment = uploadedImagesFragment;
        total = fileCount;
    }

    @Override
    public void onDownloaded() {
        // Successes and failures share the fragment's finishedCount. The callback that brings it to
        // total picks the toast and resets the count for the next batch.
        fragment.finishedCount += 1;
        if (fragment.finishedCount == total) {
            fragment.finishedCount = 0;
            Toast.makeText(fragment.getActivity(), "The images have been downloaded", Toast.LENGTH_LONG).show();
            fragment.resetGrid();
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed() {
        fragment.finishedCount += 1;
        // As in onDownloaded, the count is reset before anything else, so the next batch again
        // counts from 0.
        if (fragment.finishedCount == total) {
            fragment.finishedCount = 0;
            Toast.makeText(fragment.getActivity(), "Something Wrong", Toast.LENGTH_LONG).show();
            fragment.resetGrid();
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleted() {
    }

    @Override
    public void onUploaded() {
    }

    @Override
    public void onImagesLoaded(List<ImageItem> items, List<String> keys) {
    }

    @Override
    public void onVideosLoaded(List<VideoItem> items, List<String> keys) {
    }
}
