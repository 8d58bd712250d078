/*
 * Receives progress updates for a video upload; each update only reads the transferred and total
 * byte counts and changes no state or UI.
 */
package app.sync;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.OnProgressListener;

class VideoUploadProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {
    final CloudVideoUploader videoManager;

    VideoUploadProgressListener(CloudVideoUploader cloudVideoUploader) {
        this.videoManager = cloudVideoUploader;
    }

    @Override
    public void onProgress(UploadTask.TaskSnapshot snapshot) {
        snapshot.getBytesTransferred();
        snapshot.getTotalByteCount();
    }
}
