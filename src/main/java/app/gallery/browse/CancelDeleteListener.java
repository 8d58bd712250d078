/*
 * Negative button of the delete confirmation: it only dismisses the dialog, so nothing is deleted
 * and the selection stays as it was.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final VideoGalleryFragment owner;

    CancelDeleteListener(VideoGalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
