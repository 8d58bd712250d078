package app.sync;

import com.google.firebase.storage.M;
import com.google.firebase.storage.i;

/**
 * Attached to each video upload. It passes nothing to any callback.
 */
class VideoUploadProgressListener implements i<M.a_2> {
    final CloudVideoUploader videoManager;

    VideoUploadProgressListener(CloudVideoUploader firabseVideoUploader) {
        this.videoManager = firabseVideoUploader;
    }

    @Override
    public void a(M.a_2 snapshot) {
        snapshot.b();
        snapshot.c();
    }
}
