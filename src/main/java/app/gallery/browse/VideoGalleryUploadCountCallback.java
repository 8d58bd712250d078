/*
 * Counts upload results for VideoGalleryFragment in its finishedUploads field and treats successes
 * and failures alike. When the count equals the current size of selectedPositions, it hides the
 * spinner, resets the counter and refreshes the videos. The toast is shown only when that final
 * result is a success.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Counts finished uploads for VideoGalleryFragment. Successes and failures both count toward the
 * batch total.
 */
class VideoGalleryUploadCountCallback implements GalleryLoadCallback {
       /**
        * No batch size is stored here, unlike GalleryUploadCountCallback's fileCount.
        */
       final VideoGalleryFragment fragment;
       VideoGalleryUploadCountCallback(VideoGalleryFragment fragment) {
              this.fragment = fragment;
       }

       @Override
       public void onUploaded() {
              fragment.finishedUploads++;
              // The count is compared with the live selection size, so the selection must not
              // change while uploads run. finishedUploads resets to 0 for the next batch.
              if (fragment.finishedUploads == fragment.selectedPositions.size()) {
                     fragment.progressBar.setVisibility(View.GONE);
                     // The counter is reset before refreshVideos, so a batch that the refresh
                     // starts counts from zero.
                     fragment.finishedUploads = 0;

                     fragment.refreshVideos();
                     // The success message depends only on the last result, even if earlier ones
                     // failed.
                     Toast.makeText(fragment.getActivity(), "The file has been added successfully", Toast.LENGTH_LONG).show();
              }
       }

       @Override
       public void onDownloaded() {

       }

       @Override
       public void onLoadFailed() {
              // Example: three selected videos with results success, success, failure finish here
              // on the third call, so the batch ends with no toast.
              fragment.finishedUploads++;
              if (fragment.finishedUploads == fragment.selectedPositions.size()) {
                     fragment.progressBar.setVisibility(View.GONE);
                     fragment.finishedUploads = 0;
                     fragment.refreshVideos();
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
