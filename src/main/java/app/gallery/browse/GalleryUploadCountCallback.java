/*
 * Tracks one batch of image uploads for GalleryFragment by counting every result, success or
 * failure, in the fragment's finishedUploads field. When the count reaches fileCount, the callback
 * hides the spinner, resets the counter and refreshes the images. The toast is shown only when the
 * final result is a success.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Counts finished image uploads against fileCount, which is fixed at creation. Successes and
 * failures both advance the counter held on the fragment.
 */
class GalleryUploadCountCallback implements GalleryLoadCallback {
    final GalleryFragment fragment;
    /**
     * Example: with fileCount 3 and results success, failure, success, the batch ends on the third
     * call and shows the toast. If the failure came last, the batch would end silently.
     */
    final int fileCount;
    GalleryUploadCountCallback(GalleryFragment fragment, int fileCount) {
        this.fragment = fragment;
        this.fileCount = fileCount;
    }

    @Override
    public void onUploaded() {
        fragment.finishedUploads++;
        // The batch ends after exactly fileCount results. finishedUploads is reset to 0 for the next
        // batch, and overlapping batches share it.
        if (fragment.finishedUploads == fileCount) {
            Toast.makeText(fragment.getActivity(), "The file has been added successfully", Toast.LENGTH_LONG).show();
            fragment.progressBar.setVisibility(View.GONE);
            // The counter is reset before refreshImages, so a batch that the refresh starts counts
            // from zero.
            fragment.finishedUploads = 0;
            fragment.refreshImages();
        }
    }

    @Override
    public void onDownloaded() {

    }

    @Override
    public void onLoadFailed() {
        fragment.finishedUploads++;
        if (fragment.finishedUploads == fileCount) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.finishedUploads = 0;
            fragment.refreshImages();
        }
    }

    @Override
    public void onDeleted() {

    }

    @Override
    public void onImagesLoaded(List<ImageItem> items, List<String> keys) {

    }

    @Override
    public void onVideosLoaded(List<VideoItem> items, List<String> keys) {

    }
}
