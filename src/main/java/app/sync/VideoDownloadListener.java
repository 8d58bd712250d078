package app.sync;

import android.content.Context;

import com.google.firebase.storage.FileDownloadTask;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

import app.gallery.callback.GalleryLoadCallback;
import my.app.user.mygallery.Classes.FileCopier;

/**
 * The target file is created as a directory if it is missing, then FileCopier.copy receives name
 * and file.
 */
class VideoDownloadListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final CloudVideoUploader videoManager;
    final File file;
    final Context context;
    final String name;
    final GalleryLoadCallback callback;

    VideoDownloadListener(CloudVideoUploader firabseVideoUploader, File file, Context context, String str, GalleryLoadCallback galleryLoadCallback) {
        this.videoManager = firabseVideoUploader;
        this.file = file;
        this.context = context;
        this.name = str;
        this.callback = galleryLoadCallback;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        // mkdirs creates every missing parent as well as the final path.
        if (!this.file.exists()) {
            this.file.mkdirs();
        }
        FileCopier fileCopier = new FileCopier();
        Context context = this.context;
        String str = this.name;
        fileCopier.copy(context, str, this.file);
        this.callback.onLoadComplete();
    }
}
