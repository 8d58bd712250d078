/*
 * The positive click goes to UploadedImagesFragment.downloadToCache. No permission check happens
 * here, and the which argument is ignored.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Positive button of the download dialog. It downloads the selected images back into the vault.
 */
class ImageDownloadConfirmListener implements DialogInterface.OnClickListener {
    final UploadedImagesFragment fragment;

    ImageDownloadConfirmListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadToCache();
    }
}
