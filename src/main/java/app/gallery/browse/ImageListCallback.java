/*
 * Applies the uploaded-image list to UploadedImagesFragment. It stores the items, appends each
 * item's URL to onlineUrls, hides the spinner and rebuilds the grid with resetGrid. The other
 * events are empty.
 */
package app.gallery.browse;

import android.view.View;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Receives the uploaded-image list for UploadedImagesFragment. Only the item and failure results do
 * anything.
 */
class ImageListCallback implements GalleryLoadCallback {
    final UploadedImagesFragment fragment;

    ImageListCallback(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The items and their stored addresses keep the same order, so a grid position indexes both.
     */
    @Override
    public void onImagesLoaded(List<ImageItem> items, List<String> keys) {
        fragment.cloudImages = items;
        for (int i = 0; i < items.size(); i++) {
            // onlineUrls is appended to, not replaced, so a second load adds its URLs after the
            // ones from the first load.
            fragment.onlineUrls.add(items.get(i).getUrl());
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.resetGrid();
    }

    @Override
    public void onLoadFailed() {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDeleted() {
    }

    @Override
    public void onDownloaded() {
    }

    @Override
    public void onUploaded() {
    }

    @Override
    public void onVideosLoaded(List<VideoItem> items, List<String> keys) {
    }
}
