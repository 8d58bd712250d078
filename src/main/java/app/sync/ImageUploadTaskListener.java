package app.sync;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Passes the upload's storage ref, list, index and formatted size on to ImageUploadRecordListener.
 */
class ImageUploadTaskListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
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
    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        snapshot.getStorage();
        // The Uri comes from storageRef.getDownloadUrl(), the same reference the file was uploaded to.
        this.storageRef.getDownloadUrl().addOnSuccessListener(new ImageUploadRecordListener(this));
    }
}
