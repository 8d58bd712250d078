/*
 * Uri.encode percent-escapes every character except letters, digits and a few marks, ":" and "/"
 * included, so a whole file Uri becomes one token; Uri.decode undoes it.
 */
package my.app.user.mygallery.Classes;

import android.net.Uri;

/**
 * Turns a stored file's download address into the form kept in the database records, and back.
 * toUrl(toStorageUrl(url)) gives url again.
 */
public class FileUrlHelper {

    public String toStorageUrl(String url) {
        return Uri.encode(url);
    }

    /**
     * The same conversion as toStorageUrl.
     */
    public String convertUrl(String url) {
        return toStorageUrl(url);
    }

    public String toUrl(String storageUrl) {
        return Uri.decode(storageUrl);
    }
}
