/*
 * Positive button of the download-to-gallery dialog; it runs downloadToStorage, which saves the
 * selected videos under external storage.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class GalleryDownloadListener implements DialogInterface.OnClickListener {
    final UploadedVideosFragment fragment;
    GalleryDownloadListener(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadToStorage();
    }
}
