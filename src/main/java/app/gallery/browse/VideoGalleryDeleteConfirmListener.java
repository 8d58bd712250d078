/*
 * Delete-confirm handler for VideoGalleryFragment. The dialog is always closed first, and only
 * after that is storage permission checked before the deletion task runs.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Confirms deletion by starting a FileOperationTask in mode 1.
 */
class VideoGalleryDeleteConfirmListener implements DialogInterface.OnClickListener {
    final VideoGalleryFragment owner;

    VideoGalleryDeleteConfirmListener(VideoGalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When permission is missing, nothing is deleted and the dialog is already gone.
        if (owner.checkStoragePermission()) {
            // GalleryDeleteConfirmListener passes the same mode, 1, for images.
            new VideoGalleryFragment.FileOperationTask(owner, 1).execute();
        }
    }
}
