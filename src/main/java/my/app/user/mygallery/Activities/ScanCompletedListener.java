/*
 * Callback for the media scanner after MoveVideoTask restores a video. It keeps the task but only
 * writes the scanned path and the resulting content Uri to the debug log.
 */
package my.app.user.mygallery.Activities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs the media index entry made for a video moved back to the gallery.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final MoveVideoTask task;

    ScanCompletedListener(MoveVideoTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The uri is null when the scanner did not index the file.
        Log.d("ScanCompleted", path + " -> " + uri);
    }
}
