package app.gallery.browse;

import android.content.DialogInterface;

/**
 * DeleteCancelListener2 - Called when user cancels the delete dialog.
 *
 */
class DeleteCancelListener2 implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;

    DeleteCancelListener2(GalleryFragment galleryFragment) {
        fragment = galleryFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This only closes the dialog. The selected positions are kept, so the user can try again.
        dialogInterface.dismiss();
    }
}
