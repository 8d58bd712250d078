/*
 * Continues a video upload after the file reaches storage by requesting the download URL from the
 * same reference and passing itself to VideoUploadUrlListener. Its fields carry the upload context
 * forward: the local file, the video list and index, and the callback.
 */
package app.sync;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.util.List;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.VideoItem;

class VideoUploadTaskListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    final CloudVideoUploader videoManager;
    final StorageReference storageRef;
    /**
     * Kept so that VideoUploadUrlListener can measure the size with file.length() once the URL
     * arrives, after the upload rather than before it.
     */
    final File file;
    final List<VideoItem> videos;
    final int index;
    final GalleryLoadCallback callback;

    VideoUploadTaskListener(CloudVideoUploader cloudVideoUploader, StorageReference reference, File file, List<VideoItem> videos, int i, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = cloudVideoUploader;
        this.storageRef = reference;
        this.file = file;
        this.videos = videos;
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
