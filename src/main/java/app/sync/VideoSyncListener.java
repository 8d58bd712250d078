package app.sync;

import com.google.firebase.database.c_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.w;

import java.util.Iterator;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Handles the Videos node during delete in the same way that ImageSyncListener handles Images.
 */
class VideoSyncListener implements w {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;

    VideoSyncListener(CloudVideoUploader firabseVideoUploader, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void a(c_2 snapshot) {
        // Every child is visited before the callback, so onLoadCancelled fires once even when
        // there are no children.
        Iterator it = snapshot.a().iterator();
        while (it.hasNext()) {
            ((c_2) it.next()).c().f();
        }
        this.callback.onLoadCancelled();
    }

    @Override
    public void a(d_2 error) {
        this.callback.onLoadFailed();
    }
}
