/*
 * Failure listener for a cloud download task. It reports the failure to the GalleryLoadCallback
 * through onLoadFailed, then shows a short toast built from the exception's message using the
 * stored context.
 */
package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Handles an Exception from the task in downloadAsText and is registered with
 * ImageDownloadFileListener.
 */
class ImageDownloadFileFailureListener implements OnFailureListener {
    /**
     * Stored but not read in onFailure.
     */
    final FirebaseSyncManager manager;
    final GalleryLoadCallback callback;
    final Context context;

    ImageDownloadFileFailureListener(FirebaseSyncManager firebaseSyncManager, GalleryLoadCallback galleryLoadCallback, Context context) {
        this.manager = firebaseSyncManager;
        this.callback = galleryLoadCallback;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exc) {
        // The callback is told before the toast is shown.
        this.callback.onLoadFailed();
        // No space separates the text from the message, so the toast reads like "Try
        // againTimeout".
        Toast.makeText(context, "Try again" + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
