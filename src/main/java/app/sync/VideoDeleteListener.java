package app.sync;

import com.google.firebase.storage.d_2;

import c.e.b.a.e.g;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Only reports onLoadComplete and never reads the snapshot.
 */
class VideoDeleteListener implements g<d_2.a_2> {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;

    VideoDeleteListener(CloudVideoUploader firabseVideoUploader, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void a(d_2.a_2 snapshot) {
        this.callback.onLoadComplete();
    }
}
