/*
 * Runs after a video download succeeds: it makes sure the stored File exists, hands the path and
 * File to MediaScanNotifier.notifyAdded, and then calls onDownloaded. The caller supplies both the
 * File and the path, and the code does not check them against each other.
 */
package app.sync;

import android.content.Context;

import com.google.firebase.storage.FileDownloadTask;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.MediaScanNotifier;

/**
 * The target file is created as a directory if it is missing, then MediaScanNotifier.notifyAdded
 * receives path and file.
 */
class VideoDownloadListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final CloudVideoUploader videoManager;
    final File file;
    final Context context;
    final String path;
    final GalleryLoadCallback callback;

    VideoDownloadListener(CloudVideoUploader cloudVideoUploader, File file, Context context, String path, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.file = file;
        this.context = context;
        this.path = path;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        if (!this.file.exists()) {
            this.file.mkdirs();
        }
        new MediaScanNotifier().notifyAdded(this.context, this.path, this.file);
        // onDownloaded runs only after notifyAdded returns, so the callback sees both earlier
        // steps done.
        this.callback.onDownloaded();
    }
}
