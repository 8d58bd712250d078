/*
 * Handles a failed video file download by showing the user a short toast and then reporting
 * onLoadFailed to the gallery callback. It keeps the video manager, context and callback it was
 * built with and changes no state of its own.
 */
package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Shows the toast before onLoadFailed. No space separates "Try again" from the message.
 */
class VideoDownloadFileFailureListener implements OnFailureListener {
    final CloudVideoUploader videoManager;
    final Context context;
    final GalleryLoadCallback callback;

    VideoDownloadFileFailureListener(CloudVideoUploader cloudVideoUploader, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.context = context;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onFailure(Exception exc) {
        Toast.makeText(context, "Try again" + exc.getMessage(), Toast.LENGTH_SHORT).show();
        this.callback.onLoadFailed();
    }
}
