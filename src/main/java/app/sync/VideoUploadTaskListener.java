package app.sync;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;

/**
 * Passes the upload's storage ref, file, list and index on to VideoUploadUrlListener.
 */
class VideoUploadTaskListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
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
    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        snapshot.getStorage();
        // The Uri comes from storageRef.getDownloadUrl(), the same reference the video was uploaded to.
        this.storageRef.getDownloadUrl().addOnSuccessListener(new VideoUploadUrlListener(this));
    }
}
