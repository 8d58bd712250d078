/*
 * Negative button of the restore confirmation: closing the dialog is all it does, leaving the
 * selected videos and their checkboxes untouched.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class CancelRestoreListener implements DialogInterface.OnClickListener {
    final VideoGalleryFragment owner;

    CancelRestoreListener(VideoGalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
