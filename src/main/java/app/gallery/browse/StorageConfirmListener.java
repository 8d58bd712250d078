/*
 * Positive button of a cloud space dialog in the video gallery. After dismissing, it compares the
 * available and required space given at construction. Enough space leads to uploadSelectedVideos,
 * but only with storage permission and a connection. Missing permission gives a toast; too little
 * space gives a toast and opens the subscription dialog.
 */
package app.gallery.browse;

import android.content.DialogInterface;
import android.widget.Toast;

import my.app.user.mygallery.Classes.DialogHelper;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

class StorageConfirmListener implements DialogInterface.OnClickListener {
       final VideoGalleryFragment fragment;
       final float availableSpace;
       final float requiredSpace;
       StorageConfirmListener(VideoGalleryFragment fragment, float availableSpace, float requiredSpace) {
              this.fragment = fragment;
              this.availableSpace = availableSpace;
              this.requiredSpace = requiredSpace;
       }

       @Override
       public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              // Equal values count as enough: 50 available and 50 required goes on to the upload.
              if(availableSpace >= requiredSpace) {
                     if (fragment.checkStoragePermission()) {
                            // Offline, nothing happens here and no message is shown.
                            if (NetworkUtils.isConnected(fragment.getActivity().getApplicationContext())) {
                                   fragment.uploadSelectedVideos();
                            }
                     } else {
                            Toast.makeText(fragment.getActivity(), R.string.no_permission, Toast.LENGTH_LONG).show();
                     }
              }else {
                     Toast.makeText(fragment.getActivity(), R.string.no_availble_spase_on_cloud, Toast.LENGTH_LONG).show();
                     new DialogHelper(fragment.getActivity()).showSubscriptionDialog();
              }
       }
}
