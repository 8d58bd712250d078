/*
 * Negative button of the download-to-gallery dialog; it only dismisses the dialog, so the current
 * selection stays as it was.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class GalleryDownloadCancelListener implements DialogInterface.OnClickListener {
    final UploadedVideosFragment fragment;
    GalleryDownloadCancelListener(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
