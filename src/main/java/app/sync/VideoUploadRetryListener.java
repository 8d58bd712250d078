package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Tells the callback first and then toasts. No space separates "Try again" from the message, e.g.
 * "Try againTimeout".
 */
class VideoUploadRetryListener implements OnFailureListener {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;
    final Context context;

    VideoUploadRetryListener(CloudVideoUploader firabseVideoUploader, GalleryLoadCallback galleryLoadCallback, Context context) {
        this.videoManager = firabseVideoUploader;
        this.callback = galleryLoadCallback;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exc) {
        this.callback.onLoadFailed();
        Context context = this.context;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Try again");
        stringBuilder.append(exc.getMessage());
        Toast.makeText(context, stringBuilder.toString(), 0).show();
    }
}
