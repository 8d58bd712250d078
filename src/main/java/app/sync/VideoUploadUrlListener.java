package app.sync;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import my.app.user.mygallery.Classes.FileSizeFormatter;

/**
 * Saves the video record once the storage Uri arrives, then calls onLoadStarted.
 */
class VideoUploadUrlListener implements OnSuccessListener<Uri> {
    final VideoUploadTaskListener task;

    VideoUploadUrlListener(VideoUploadTaskListener videoUploadTaskListener) {
        this.task = videoUploadTaskListener;
    }

    @Override
    public void onSuccess(Uri uri) {
        String url = uri.toString();
        // The size is read from the local file at this point and formatted by FileSizeFormatter.
        String size = FileSizeFormatter.formatSize(this.task.file.length());
        VideoUploadTaskListener videoUploadTaskListener = this.task;
        CloudVideoUploader firabseVideoUploader = videoUploadTaskListener.videoManager;
        List list = videoUploadTaskListener.videos;
        int i = videoUploadTaskListener.index;
        firabseVideoUploader.saveVideoRecord(list, i, url, url, size);
        this.task.callback.onLoadStarted();
    }
}
