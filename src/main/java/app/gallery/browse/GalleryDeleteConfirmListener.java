/*
 * Positive button of GalleryFragment's delete dialog. It always closes the dialog first, then runs
 * the deletion task only if checkStoragePermission returns true.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * GalleryDeleteConfirmListener - Called when user confirms deletion of selected images.
 *
 */
class GalleryDeleteConfirmListener implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;

    GalleryDeleteConfirmListener(GalleryFragment galleryFragment) {
        fragment = galleryFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When permission is missing, the click just ends and the selection remains.
        if (fragment.checkStoragePermission()) {
            // Mode 1 deletes the selected files on a background thread and then reloads the grid.
            new GalleryFragment.FileOperationTask(fragment, 1).execute();
        }
    }
}
