package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * DeleteProgressCallback - Tracks progress of bulk delete operations.
 *
 */
class DeleteProgressCallback implements GalleryLoadCallback {

    final UploadedImagesFragment fragment;
    final int total;

    DeleteProgressCallback(UploadedImagesFragment uploadedImagesFragment, int fileCount) {
        fragment = uploadedImagesFragment;
        total = fileCount;
    }

    @Override
    public void onLoadFailed() {
        // Failures and deletes both count toward total, shared through the fragment's
        // finishedCount. Whichever callback brings the count to total decides the message.
        fragment.finishedCount += 1;
        // With total 3, the third callback hides progress, resets the counter and reloads.
        if (fragment.finishedCount == total) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.finishedCount = 0;
            fragment.loadFiles();
            Toast.makeText(fragment.getActivity(), "Couldn't delete this file", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDeleted() {
        fragment.finishedCount += 1;
        // onDeleted here is reported to the user as a completed delete.
        if (fragment.finishedCount == total) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.finishedCount = 0;
            fragment.loadFiles();
            Toast.makeText(fragment.getActivity(), "The images have been deleted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDownloaded() {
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
