/*
 * The fragment passed in is kept but not used, so no GalleryFragment state changes.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Negative button for GalleryFragment dialogs. It only dismisses the dialog.
 */
class GalleryDismissListener implements DialogInterface.OnClickListener {
    final GalleryFragment fragment;
    GalleryDismissListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
