/*
 * Failure handler for a video upload task: it calls onLoadFailed on the gallery callback and then
 * shows a short toast made of "Something Wrong " and the exception's message.
 */
package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Counts the failed upload for the batch through the callback, then toasts the Exception.
 */
class VideoUploadFailureListener implements OnFailureListener {
    final CloudVideoUploader videoManager;
    final Context context;
    final GalleryLoadCallback callback;

    VideoUploadFailureListener(CloudVideoUploader cloudVideoUploader, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.context = context;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onFailure(Exception exc) {
        this.callback.onLoadFailed();
        // String concatenation turns a null getMessage() into the text "null", so the toast always
        // has some text after the prefix.
        Toast.makeText(context, "Something Wrong " + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
