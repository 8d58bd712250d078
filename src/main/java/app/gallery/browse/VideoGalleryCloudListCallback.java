/*
 * Applies a finished cloud video listing to VideoGalleryFragment. The list becomes cloudItems, and
 * each item's file path goes to backedUpPaths and its path to cloudPaths. Non-null sizes are
 * summed into the static uploadSpaceUsed. The videos are then reloaded, GalleryState.processing is
 * cleared and the spinner is hidden.
 */
package app.gallery.browse;

import android.view.View;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Receives the cloud video list for VideoGalleryFragment. Only the video-list and failure events do
 * any work.
 */
class VideoGalleryCloudListCallback implements GalleryLoadCallback {
       final VideoGalleryFragment fragment;
       VideoGalleryCloudListCallback(VideoGalleryFragment fragment) {
              this.fragment = fragment;
       }

       @Override
       public void onImagesLoaded(List<ImageItem> items, List<String> keys) {

       }

       /**
        * backedUpPaths, cloudPaths and uploadSpaceUsed are only added to here and never cleared. A
        * second call adds onto the earlier results.
        */
       @Override
       public void onVideosLoaded(List<VideoItem> cloudVideos, List<String> keys) {
              // The loop reads every item back through cloudItems, which now holds this list.
              fragment.cloudItems = cloudVideos;
              for (int i = 0; i < fragment.cloudItems.size(); i++) {
                     fragment.backedUpPaths.add(fragment.cloudItems.get(i).getFilePath());
                     fragment.cloudPaths.add(fragment.cloudItems.get(i).getPath());
                     // Entries with a null size add nothing to uploadSpaceUsed.
                     if (fragment.cloudItems.get(i).getSize() != null) {
                            // uploadSpaceUsed is static, so all VideoGalleryFragment instances
                            // share it. Example: sizes 2.5 and 4 add 6.5.
                            VideoGalleryFragment.uploadSpaceUsed += Float.valueOf(fragment.cloudItems.get(i).getSize());
                     }

              }
              // The busy flag is cleared here and in onLoadFailed, which also hides the spinner.
              fragment.reloadVideos();
              // The flag is cleared after reloadVideos, so the reload still sees processing as
              // true.
              GalleryState.processing = false;
              fragment.progressBar.setVisibility(View.GONE);
       }

       @Override
       public void onUploaded() {

       }

       @Override
       public void onDownloaded() {

       }

       @Override
       public void onLoadFailed() {
              GalleryState.processing = false;
              fragment.progressBar.setVisibility(View.GONE);
       }

       @Override
       public void onDeleted() {

       }
}
