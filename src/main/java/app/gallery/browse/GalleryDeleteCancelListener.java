/*
 * The stored fragment is never read by onClick.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * GalleryDeleteCancelListener - Called when user cancels the delete dialog.
 *
 */
class GalleryDeleteCancelListener implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;

    GalleryDeleteCancelListener(GalleryFragment galleryFragment) {
        fragment = galleryFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only closes the dialog. The selected positions are kept, so the user can try again.
        dialog.dismiss();
    }
}
