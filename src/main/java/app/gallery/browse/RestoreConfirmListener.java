/*
 * OK button of the restore confirmation: it closes the dialog, then starts FileOperationTask in
 * mode 2 only if storage read permission is already held; otherwise nothing runs.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final VideoGalleryFragment owner;

    RestoreConfirmListener(VideoGalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.checkStoragePermission()) {
            new VideoGalleryFragment.FileOperationTask(owner, 2).execute();
        }
    }
}
