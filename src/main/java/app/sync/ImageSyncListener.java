package app.sync;

import com.google.firebase.database.c_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.w;

import java.util.Iterator;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Registered by FirebaseSyncManager.deleteImage on the Images/<imageId> node.
 */
class ImageSyncListener implements w {
    final FirebaseSyncManager manager;
    final GalleryLoadCallback callback;

    ImageSyncListener(FirebaseSyncManager firebaseSyncManager, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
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
