package app.sync;

import com.google.firebase.storage.M;
import com.google.firebase.storage.i;

/**
 * Attached to each upload in uploadImage. It passes nothing to any callback.
 */
class ImageUploadProgressListener implements i<M.a_2> {
    final FirebaseSyncManager manager;

    ImageUploadProgressListener(FirebaseSyncManager firebaseSyncManager) {
        this.manager = firebaseSyncManager;
    }

    @Override
    public void a(M.a_2 snapshot) {
        snapshot.b();
        snapshot.c();
    }
}
