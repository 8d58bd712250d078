package app.sync;

import android.content.Context;
import android.widget.Toast;

import c.e.b.a.e.f;

/**
 * Holds no callback, so only a toast reports the Exception. The 0 passed to makeText is
 * Toast.LENGTH_SHORT.
 */
class VideoUploadFailureListener implements f {
    final CloudVideoUploader videoManager;
    final Context context;

    VideoUploadFailureListener(CloudVideoUploader firabseVideoUploader, Context context) {
        this.videoManager = firabseVideoUploader;
        this.context = context;
    }

    @Override
    public void a(Exception exc) {
        Context context = this.context;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Something Wrong ");
        stringBuilder.append(exc.getMessage());
        Toast.makeText(context, stringBuilder.toString(), 0).show();
    }
}
