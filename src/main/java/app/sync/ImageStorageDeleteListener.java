package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Told when deleteImage's stored object is gone. The record removal in ImageRecordDeleteListener already
 * counts the file for the batch, so a failure here is only shown as a toast.
 */
class ImageStorageDeleteListener implements OnCompleteListener<Void> {
    final FirebaseSyncManager manager;
    final GalleryLoadCallback callback;
    final Context context;

    ImageStorageDeleteListener(FirebaseSyncManager firebaseSyncManager, GalleryLoadCallback galleryLoadCallback, Context context) {
        this.manager = firebaseSyncManager;
        this.callback = galleryLoadCallback;
        this.context = context;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            Toast.makeText(context, "Something Wrong " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
