/*
 * RefreshListener that, once a refresh completes, asks the video gallery fragment to reload its
 * videos through refreshVideos.
 */
package app.gallery.browse;

import app.gallery.callback.RefreshListener;

class RefreshCallback implements RefreshListener {
       final VideoGalleryFragment fragment;
       RefreshCallback(VideoGalleryFragment fragment) {
              this.fragment = fragment;
       }
       @Override
       public void onComplete() {
              fragment.refreshVideos();
       }
}
