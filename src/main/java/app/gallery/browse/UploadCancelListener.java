/*
 * Dismisses the upload dialog and does nothing else; the selection and checkboxes stay, so upload
 * can be pressed again.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * UploadCancelListener - Called when user cancels the upload dialog.
 *
 */
class UploadCancelListener implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;

    UploadCancelListener(GalleryFragment galleryFragment) {
        fragment = galleryFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
