/*
 * Negative button of the download-to-cache dialog; it dismisses the dialog and changes no
 * selection or fragment state.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final UploadedVideosFragment fragment;
    DownloadCancelListener(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
