/*
 * The delete confirm listener passes mode 1, but this one passes mode 2 to FileOperationTask. When
 * permission is denied, the click only closes the dialog.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * After dismissing, this starts FileOperationTask with argument 2, but only when storage
 * permission is held.
 */
class GalleryRestoreConfirmListener implements DialogInterface.OnClickListener {
    final GalleryFragment fragment;
    GalleryRestoreConfirmListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.checkStoragePermission()) {
            new GalleryFragment.FileOperationTask(fragment, 2).execute();
        }
    }
}
