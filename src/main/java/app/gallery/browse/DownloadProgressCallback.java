/*
 * Counts the results of a batch of downloads started from an UploadedImagesFragment and ends the
 * batch once every file has reported. Each success or failure adds one to the fragment's
 * finishedCount. The callback whose increment makes it equal total resets it to 0, shows a toast,
 * hides the progress bar and calls resetGrid. The delete, upload and load callbacks do nothing
 * here.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * DownloadProgressCallback - Tracks progress of bulk download operations.
 *
 */
class DownloadProgressCallback implements GalleryLoadCallback {

    final UploadedImagesFragment fragment;
    /**
     * Number of files in the batch; with total 3, the third report of either kind ends the batch.
     */
    final int total;

    DownloadProgressCallback(UploadedImagesFragment uploadedImagesFragment, int fileCount) {
        fragment = uploadedImagesFragment;
        total = fileCount;
    }

    @Override
    public void onDownloaded() {
        // Successes and failures share finishedCount. When it reaches total, the counter is reset
        // to 0 and the grid is reset.
        fragment.finishedCount += 1;
        if (fragment.finishedCount == total) {
            fragment.finishedCount = 0;
            Toast.makeText(fragment.getActivity(), "The images have been downloaded", Toast.LENGTH_LONG).show();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.resetGrid();
        }
    }

    @Override
    public void onLoadFailed() {
        fragment.finishedCount += 1;
        // The toast depends only on which kind of report comes last: if two downloads succeed and
        // the third fails, the user sees the failure message.
        if (fragment.finishedCount == total) {
            fragment.finishedCount = 0;
            Toast.makeText(fragment.getActivity(), "Something Wrong", Toast.LENGTH_LONG).show();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.resetGrid();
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
