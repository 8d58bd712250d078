/*
 * Completes a video file download by forwarding the success to the gallery callback's
 * onDownloaded. It does no file or media-scan work, unlike VideoDownloadListener.
 */
package app.sync;

import com.google.firebase.storage.FileDownloadTask;

import com.google.android.gms.tasks.OnSuccessListener;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Only reports onDownloaded and never reads the snapshot.
 */
class VideoDownloadFileListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final CloudVideoUploader videoManager;
    final GalleryLoadCallback callback;

    VideoDownloadFileListener(CloudVideoUploader cloudVideoUploader, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        this.callback.onDownloaded();
    }
}
