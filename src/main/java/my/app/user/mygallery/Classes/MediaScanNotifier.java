/*
 * Both methods make the same asynchronous MediaScannerConnection.scanFile call for the single
 * path; neither reads the file argument.
 */
package my.app.user.mygallery.Classes;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media scanner about a file that was put back into, saved to or removed from shared
 * storage, so that galleries list it or drop it.
 */
public class MediaScanNotifier {

    /**
     * After a restore or download to path (file is the same place).
     */
    public void notifyAdded(Context context, String path, File file) {
        // Null MIME types leave the type to the scanner, and the null callback means callers are
        // never told when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * After the file at path was deleted.
     */
    public void notifyDeleted(Context context, String path, File file) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
