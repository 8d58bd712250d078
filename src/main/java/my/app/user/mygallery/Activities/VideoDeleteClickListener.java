/*
 * Opens a confirm dialog for one video. The OK button hands this listener, with its adapter and
 * position, to DeleteDialogListener.
 */
package my.app.user.mygallery.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import my.app.user.mygallery.R;

/**
 * Asks before deleting the page's video; DeleteDialogListener does the deleting.
 */
class VideoDeleteClickListener implements View.OnClickListener {
    final PlayVideoActivity.VideoPagerAdapter adapter;
    /**
     * Index of this page's video in the activity's videoList.
     */
    final int position;

    VideoDeleteClickListener(PlayVideoActivity.VideoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without storage permission no dialog opens.
        if (adapter.activity.checkStoragePermission()) {
            AlertDialog deleteDialog = new AlertDialog.Builder(adapter.activity).create();
            deleteDialog.setTitle(R.string.alert);
            // The message is the count 1 followed by the delete text.
            deleteDialog.setMessage("1 " + adapter.activity.getString(R.string.delete_selected_video));
            // The dialog is built with create() and then setButton, and only the positive button
            // does any deleting.
            deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, adapter.activity.getString(R.string.ok), new DeleteDialogListener(this));
            // A button without a listener just closes the dialog.
            deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, adapter.activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
            deleteDialog.show();
        }
    }
}
