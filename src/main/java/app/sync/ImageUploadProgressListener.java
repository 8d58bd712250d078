/*
 * Receives progress updates for an image upload from uploadImage; each update only reads the two
 * byte counters and changes no state or UI.
 */
package app.sync;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.OnProgressListener;

class ImageUploadProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {
    final FirebaseSyncManager manager;

    ImageUploadProgressListener(FirebaseSyncManager firebaseSyncManager) {
        this.manager = firebaseSyncManager;
    }

    @Override
    public void onProgress(UploadTask.TaskSnapshot snapshot) {
        snapshot.getBytesTransferred();
        snapshot.getTotalByteCount();
    }
}
