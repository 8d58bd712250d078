/*
 * Applies a finished cloud image listing to GalleryFragment. The list is stored as cloudImages,
 * and each item's path and name are copied into the fragment's lists. Non-null sizes are added to
 * the static usedSpace. The spinner and the shared GalleryState.processing flag are then cleared
 * and the grid is reloaded.
 */
package app.gallery.browse;

import android.view.View;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;

/**
 * Receives the cloud image list for GalleryFragment. Only the item and failure events do any work.
 */
class GalleryCloudListCallback implements GalleryLoadCallback {
       final GalleryFragment fragment;
       GalleryCloudListCallback(GalleryFragment fragment) {
              this.fragment = fragment;
       }

       @Override
       public void onImagesLoaded(List<ImageItem> items, List<String> keys) {

              // uploadedPaths, cloudFileNames and usedSpace are appended to without being cleared,
              // so repeated loads accumulate. Null sizes add nothing.
              fragment.cloudImages = items;

              // The loop reads the items back through fragment.cloudImages, which holds the list
              // just assigned.
              for (int i = 0; i < fragment.cloudImages.size(); i++) {
                     fragment.uploadedPaths.add(fragment.cloudImages.get(i).getPath());
                     fragment.cloudFileNames.add(fragment.cloudImages.get(i).getName());
                     if (fragment.cloudImages.get(i).getSize() != null) {
                            // usedSpace is static, so every GalleryFragment instance shares it.
                            // Example: sizes of 1.5 and 2 add 3.5.
                            GalleryFragment.usedSpace += Float.valueOf(fragment.cloudImages.get(i).getSize());
                     }
              }
              // The spinner and busy flag are cleared before reloadImages. On failure, only the
              // spinner is hidden.
              fragment.progressBar.setVisibility(View.GONE);
              GalleryState.processing = false;
              // reloadImages runs last, so it sees the new paths and names and processing already
              // false.
              fragment.reloadImages();
       }

       @Override
       public void onUploaded() {

       }

       @Override
       public void onVideosLoaded(List<VideoItem> items, List<String> keys) {

       }

       @Override
       public void onDownloaded() {

       }

       @Override
       public void onLoadFailed() {
              fragment.progressBar.setVisibility(View.GONE);
       }

       @Override
       public void onDeleted() {

       }
}
