package app.sync;

import com.google.firebase.storage.M;
import com.google.firebase.storage.StorageReference;

import c.e.b.a.e.g;

import java.io.File;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Passes the upload's storage ref, file, list and index on to VideoUploadUrlListener.
 */
class VideoUploadTaskListener implements g<M.a_2> {
    final CloudVideoUploader videoManager;
    final StorageReference storageRef;
    final File file;
    final List videos;
    final int index;
    final GalleryLoadCallback callback;

    VideoUploadTaskListener(CloudVideoUploader firabseVideoUploader, StorageReference reference, File file, List list, int i, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.storageRef = reference;
        this.file = file;
        this.videos = list;
        this.index = i;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void a(M.a_2 snapshot) {
        snapshot.d();
        // The Uri comes from storageRef.l(), the same reference the video was uploaded to.
        this.storageRef.l().a(new VideoUploadUrlListener(this));
    }
}
