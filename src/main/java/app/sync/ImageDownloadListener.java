/*
 * Finishes an image download started by downloadImage. It checks the target file, passes the path
 * and File to MediaScanNotifier.notifyAdded, and then calls onDownloaded on the gallery callback.
 */
package app.sync;

import android.content.Context;

import com.google.firebase.storage.FileDownloadTask;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.MediaScanNotifier;

class ImageDownloadListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final FirebaseSyncManager manager;
    final String filePath;
    final Context context;
    final GalleryLoadCallback callback;

    ImageDownloadListener(FirebaseSyncManager firebaseSyncManager, String filePath, Context context, GalleryLoadCallback galleryLoadCallback) {
        this.manager = firebaseSyncManager;
        this.filePath = filePath;
        this.context = context;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        // filePath is the full target built in downloadImage, e.g. "/x/Pics" plus "a.jpg" gives
        // "/x/Pics/a.jpg".
        File file = new File(this.filePath);
        if (!file.exists()) {
            // The parent is the folder that was passed to downloadImage; mkdirs runs only when no
            // file is found at filePath.
            file.getParentFile().mkdirs();
        }
        // notifyAdded runs before onDownloaded, so the callback fires only after this step
        // returns.
        new MediaScanNotifier().notifyAdded(this.context, this.filePath, file);
        this.callback.onDownloaded();
    }
}
