/*
 * On a click, and only when the activity reports storage permission, builds a fresh confirmation
 * dialog for one video. OK hands this listener to RestoreConfirmListener and Cancel just closes
 * it. Without permission the click shows nothing from here.
 */
package my.app.user.mygallery.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import my.app.user.mygallery.R;

/**
 * Asks before moving the page's video back to the gallery; RestoreConfirmListener starts the move.
 */
class VideoRestoreClickListener implements View.OnClickListener {
    final PlayVideoActivity.VideoPagerAdapter adapter;
    /**
     * The page whose video the dialog is about; RestoreConfirmListener receives this object, and
     * with it both adapter and position.
     */
    final int position;

    VideoRestoreClickListener(PlayVideoActivity.VideoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.checkStoragePermission()) {
            AlertDialog restoreDialog = new AlertDialog.Builder(adapter.activity).create();
            restoreDialog.setTitle(R.string.alert);
            // The count is fixed at 1 because the dialog always covers the single video on this
            // page.
            restoreDialog.setMessage("1 " + adapter.activity.getString(R.string.move_video_to_gallery));
            restoreDialog.setButton(DialogInterface.BUTTON_POSITIVE, adapter.activity.getString(R.string.ok), new RestoreConfirmListener(this));
            // A button without a listener just closes the dialog.
            restoreDialog.setButton(DialogInterface.BUTTON_NEGATIVE, adapter.activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
            restoreDialog.show();
        }
    }
}
