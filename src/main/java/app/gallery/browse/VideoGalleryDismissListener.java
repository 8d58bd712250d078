/*
 * The click only dismisses, so selectedPositions and the rest of the fragment's state are left as
 * they were.
 */
package app.gallery.browse;

import android.content.DialogInterface;

/**
 * Negative button. It closes the dialog and never uses the fragment it holds.
 */
class VideoGalleryDismissListener implements DialogInterface.OnClickListener {
       final VideoGalleryFragment fragment;
       VideoGalleryDismissListener(VideoGalleryFragment fragment) {
              this.fragment = fragment;
       }
       @Override
       public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
       }
}
