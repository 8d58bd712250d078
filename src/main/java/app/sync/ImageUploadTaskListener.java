/*
 * Second step of an image upload: once the file is stored, it asks the same storage reference for
 * a download URL. It then hands itself to ImageUploadRecordListener, which reads its fields to
 * write the database record and report onUploaded.
 */
package app.sync;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.ImageItem;

class ImageUploadTaskListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    final FirebaseSyncManager manager;
    final StorageReference storageRef;
    final List<ImageItem> images;
    /**
     * images.get(index) is read only after the URL arrives, so the list must keep that item at
     * that index until then.
     */
    final int index;
    final String size;
    final GalleryLoadCallback callback;

    ImageUploadTaskListener(FirebaseSyncManager firebaseSyncManager, StorageReference reference, List<ImageItem> images, int i, String size, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.storageRef = reference;
        this.images = images;
        this.index = i;
        this.size = size;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        snapshot.getStorage();
        // The Uri comes from storageRef.getDownloadUrl(), the same reference the file was uploaded to.
        this.storageRef.getDownloadUrl().addOnSuccessListener(new ImageUploadRecordListener(this));
    }
}
