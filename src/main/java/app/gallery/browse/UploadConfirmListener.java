/*
 * Handles OK on the upload dialog. Uploads start only when the selection fits the free cloud
 * space, the storage permission is granted and the network is up. If space is short the user gets
 * a toast and the subscription dialog, and a missing network gives a toast. When permission is
 * missing, checkStoragePermission asks for it and the user must confirm again.
 */
package app.gallery.browse;

import android.content.DialogInterface;
import android.widget.Toast;

import my.app.user.mygallery.Classes.DialogHelper;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

/**
 * UploadConfirmListener - Called when user confirms the upload dialog.
 *
 */
class UploadConfirmListener implements DialogInterface.OnClickListener {

    final GalleryFragment fragment;
    final float imagesSize;
    final float availableSpace;

    /**
     * Note the order: availableSpace comes before imagesSize. Both are in the MB units
     * the dialog shows.
     */
    UploadConfirmListener(GalleryFragment galleryFragment, float availableSpace, float imagesSize) {
        fragment = galleryFragment;
        this.availableSpace = availableSpace;
        this.imagesSize = imagesSize;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Equal sizes pass: 50 MB selected with 50 MB free still uploads.
        if (availableSpace >= imagesSize) {
            if (fragment.checkStoragePermission()) {
                if (NetworkUtils.isConnected(fragment.getActivity().getApplicationContext())) {
                    fragment.uploadSelected();
                } else {
                    Toast.makeText(fragment.getActivity(), R.string.internet_connection, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.no_availble_spase_on_cloud, Toast.LENGTH_LONG).show();
            DialogHelper dialogHelper = new DialogHelper(fragment.getActivity());
            dialogHelper.showSubscriptionDialog();
        }
    }
}
