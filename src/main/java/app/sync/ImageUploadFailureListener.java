package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Registered with ImageUploadTaskListener on the upload task from uploadImage.
 */
class ImageUploadFailureListener implements OnFailureListener {
    final FirebaseSyncManager manager;
    final GalleryLoadCallback callback;
    final Context context;

    ImageUploadFailureListener(FirebaseSyncManager firebaseSyncManager, GalleryLoadCallback galleryLoadCallback, Context context) {
        this.manager = firebaseSyncManager;
        this.callback = galleryLoadCallback;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exc) {
        this.callback.onLoadFailed();
        Context context = this.context;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Something Wrong ");
        stringBuilder.append(exc.getMessage());
        Toast.makeText(context, stringBuilder.toString(), 0).show();
    }
}
