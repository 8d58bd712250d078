/*
 * Handles the positive button of the restore dialog that VideoRestoreClickListener shows. It keeps
 * that click listener and passes itself to MoveVideoTask.
 */
package my.app.user.mygallery.Activities;

import android.content.DialogInterface;

/**
 * Confirming dismisses the dialog, then runs MoveVideoTask, which copies the video to its original
 * path.
 */
class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final VideoRestoreClickListener clickListener;

    RestoreConfirmListener(VideoRestoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A new task is built on each confirm, because an AsyncTask instance can be executed only
        // once.
        new MoveVideoTask(this).execute();
    }
}
