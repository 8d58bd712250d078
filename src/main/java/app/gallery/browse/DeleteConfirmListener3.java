package app.gallery.browse;

import android.content.DialogInterface;

/**
 * DeleteConfirmListener3 - Called when user confirms deletion of selected images.
 *
 */
class DeleteConfirmListener3 implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;

    DeleteConfirmListener3(GalleryFragment galleryFragment) {
        fragment = galleryFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (fragment.checkStoragePermission()) {
            // Mode 1 deletes the selected files on a background thread and then reloads the grid.
            new GalleryFragment.FileOperationTask(fragment, 1).execute();
        }
    }
}
