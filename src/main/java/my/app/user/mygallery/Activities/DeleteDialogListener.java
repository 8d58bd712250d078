package my.app.user.mygallery.Activities;

import android.content.DialogInterface;

/**
 * Confirming closes the dialog and runs DeleteFilesTask for the click listener's video.
 */
class DeleteDialogListener implements DialogInterface.OnClickListener {
    final VideoDeleteClickListener clickListener;

    DeleteDialogListener(VideoDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new DeleteFilesTask(this).execute();
    }
}
