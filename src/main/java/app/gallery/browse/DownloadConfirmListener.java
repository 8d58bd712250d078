/*
 * Positive button of the dialog opened by the download menu item; it runs downloadToCache on the
 * held fragment.
 */
package app.gallery.browse;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final UploadedVideosFragment fragment;
    DownloadConfirmListener(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadToCache();
    }
}
