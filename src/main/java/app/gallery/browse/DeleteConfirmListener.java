package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Positive button of the delete dialog. It runs deleteSelected on the fragment.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final UploadedVideosFragment fragment;
    DeleteConfirmListener(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelected();
    }
}
