package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Told when the stored video removed by CloudVideoUploader's delete is gone. VideoRecordDeleteListener
 * already counts the file for the batch, so a failure here is only shown as a toast.
 */
class VideoStorageDeleteListener implements OnCompleteListener<Void> {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;
    final Context context;

    VideoStorageDeleteListener(CloudVideoUploader cloudVideoUploader, GalleryLoadCallback galleryLoadCallback, Context context) {
        this.videoManager = cloudVideoUploader;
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
