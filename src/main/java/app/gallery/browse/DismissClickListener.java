/*
 * Behaves exactly like CancelClickListener: the click closes the dialog and the stored
 * UploadedImagesFragment is never touched.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Negative button of the delete dialog. It only dismisses and leaves the selection as it is.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final UploadedImagesFragment fragment;

    DismissClickListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
