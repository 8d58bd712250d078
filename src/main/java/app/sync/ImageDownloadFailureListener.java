/*
 * Reports a failed image download started by FirebaseSyncManager.downloadImage. The user sees a
 * short toast of "Try again" joined to the exception message, and then the gallery callback gets
 * onLoadFailed.
 */
package app.sync;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.gallery.callback.GalleryLoadCallback;

class ImageDownloadFailureListener implements OnFailureListener {
    final FirebaseSyncManager manager;
    final Context context;
    final GalleryLoadCallback callback;

    ImageDownloadFailureListener(FirebaseSyncManager firebaseSyncManager, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.context = context;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onFailure(Exception exc) {
        // Unlike ImageUploadFailureListener, this shows the toast before onLoadFailed.
        Toast.makeText(context, "Try again" + exc.getMessage(), Toast.LENGTH_SHORT).show();
        // onLoadFailed is the only callback made here; a successful download calls onDownloaded
        // from ImageDownloadListener instead.
        this.callback.onLoadFailed();
    }
}
