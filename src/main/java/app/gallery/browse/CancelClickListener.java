/*
 * The fragment reference is stored but never read, so the click cannot change the fragment's
 * selection or selectedSize.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Negative button of the download dialog. It only dismisses and leaves the selection as it is.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final UploadedImagesFragment fragment;

    CancelClickListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
