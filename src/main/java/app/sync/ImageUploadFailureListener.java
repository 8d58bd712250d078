/*
 * Handles a failed image upload from FirebaseSyncManager.uploadImage. The gallery callback gets
 * onLoadFailed first, and then a short toast shows "Something Wrong " followed by the exception
 * message; no retry is made.
 */
package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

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
        Toast.makeText(context, "Something Wrong " + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
