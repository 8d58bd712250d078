/*
 * Final step of a video upload: it turns the download Uri into a string and measures the local
 * file. It then passes both, with the list and index, to videoManager.saveVideoRecord and notifies
 * onUploaded.
 */
package app.sync;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import my.app.user.mygallery.Classes.FileSizeFormatter;

/**
 * Saves the video record once the storage Uri arrives, then calls onUploaded.
 */
class VideoUploadUrlListener implements OnSuccessListener<Uri> {
    final VideoUploadTaskListener task;

    VideoUploadUrlListener(VideoUploadTaskListener videoUploadTaskListener) {
        this.task = videoUploadTaskListener;
    }

    @Override
    public void onSuccess(Uri uri) {
        String url = uri.toString();
        String size = FileSizeFormatter.formatSize(this.task.file.length());
        this.task.videoManager.saveVideoRecord(this.task.videos, this.task.index, url, url, size);
        this.task.callback.onUploaded();
    }
}
