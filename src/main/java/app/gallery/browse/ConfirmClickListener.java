/*
 * The positive click goes to UploadedImagesFragment.deleteSelected, and both the dialog and the
 * which argument are ignored.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Positive button of the delete dialog. It deletes the selected images.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UploadedImagesFragment fragment;

    ConfirmClickListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelected();
    }
}
