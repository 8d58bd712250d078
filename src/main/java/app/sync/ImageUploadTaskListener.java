package app.sync;

import com.google.firebase.storage.M;
import com.google.firebase.storage.StorageReference;

import c.e.b.a.e.g;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Passes the upload's storage ref, list, index and formatted size on to ImageUploadRecordListener.
 */
class ImageUploadTaskListener implements g<M.a_2> {
    final FirebaseSyncManager manager;
    final StorageReference storageRef;
    final List images;
    final int index;
    final String name;
    final GalleryLoadCallback callback;

    ImageUploadTaskListener(FirebaseSyncManager firebaseSyncManager, StorageReference reference, List list, int i, String str, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.storageRef = reference;
        this.images = list;
        this.index = i;
        this.name = str;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void a(M.a_2 snapshot) {
        snapshot.d();
        // The Uri comes from storageRef.l(), the same reference the file was uploaded to.
        this.storageRef.l().a(new ImageUploadRecordListener(this));
    }
}
