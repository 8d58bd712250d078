package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Counts the failed upload for the batch through the callback, then toasts the Exception. The 0
 * passed to makeText is Toast.LENGTH_SHORT.
 */
class VideoUploadFailureListener implements OnFailureListener {
    final CloudVideoUploader videoManager;
    final Context context;
    final GalleryLoadCallback callback;

    VideoUploadFailureListener(CloudVideoUploader firabseVideoUploader, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.context = context;
        this.callback = galleryLoadCallback;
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
