/*
 * Handles a failed video download: the gallery callback gets onLoadFailed first, then a short
 * toast shows "Try again" directly followed by the exception message.
 */
package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

class VideoDownloadFailureListener implements OnFailureListener {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;
    final Context context;

    VideoDownloadFailureListener(CloudVideoUploader cloudVideoUploader, GalleryLoadCallback galleryLoadCallback, Context context) {
        this.videoManager = cloudVideoUploader;
        this.callback = galleryLoadCallback;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exc) {
        this.callback.onLoadFailed();
        Toast.makeText(context, "Try again" + exc.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
