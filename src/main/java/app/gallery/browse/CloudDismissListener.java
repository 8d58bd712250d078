package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Negative button. It closes the dialog and never uses the fragment it holds.
 */
class CloudDismissListener implements DialogInterface.OnClickListener {
       final VideoGalleryFragment fragment;
       CloudDismissListener(VideoGalleryFragment fragment) {
              this.fragment = fragment;
       }
       @Override
       public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
       }
}
