package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Shows the toast before onLoadFailed. No space separates "Try again" from the message, and 0 is
 * Toast.LENGTH_SHORT.
 */
class VideoDownloadFailureListener implements OnFailureListener {
    final CloudVideoUploader videoManager;
    final Context context;
    final GalleryLoadCallback callback;

    VideoDownloadFailureListener(CloudVideoUploader firabseVideoUploader, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.context = context;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onFailure(Exception exc) {
        Context context = this.context;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Try again");
        stringBuilder.append(exc.getMessage());
        Toast.makeText(context, stringBuilder.toString(), 0).show();
        this.callback.onLoadFailed();
    }
}
