/*
 * Deletes one video entry in three AsyncTask phases: onPreExecute shows a blocking wait dialog on
 * the UI thread, doInBackground removes the stored record and the two files, and onPostExecute
 * closes the dialog and ends the activity. The chosen item is reached through the dialog
 * listener's click listener, that listener's adapter activity and the clicked position. The list
 * and position are read again for each field rather than copied once.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

/**
 * Deletes the selected video's record, file and thumbnail off the UI thread and removes each file
 * from MediaStore.
 * It then returns RESULT_OK and finishes the activity.
 */
class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
    /**
     * Gives access to the activity, its videoList and the clicked position, which the task reads
     * on each use.
     */
    final DeleteDialogListener dialogListener;
    /**
     * Set in onPreExecute and dismissed in onPostExecute; AsyncTask runs both on the UI thread,
     * before and after the background step.
     */
    ProgressDialog progressDialog;

    DeleteFilesTask(DeleteDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // A fresh VideoItem carries only the context and the title, and deleteById then removes
        // the stored record by the list item's id before either file is touched.
        VideoItem item = new VideoItem();
        item.setContext(dialogListener.clickListener.adapter.activity);
        item.setTitle(dialogListener.clickListener.adapter.activity.videoList.get(dialogListener.clickListener.position).getTitle());
        item.deleteById(dialogListener.clickListener.adapter.activity.videoList.get(dialogListener.clickListener.position).getId());

        File videoFile = new File(dialogListener.clickListener.adapter.activity.videoList.get(dialogListener.clickListener.position).getPath());
        File thumbnailFile = new File(dialogListener.clickListener.adapter.activity.videoList.get(dialogListener.clickListener.position).getThumbnailPath());

        // Each file is removed from MediaStore only if it existed when this step checked it; a
        // missing file is skipped without any error.
        if (videoFile.exists()) {
            videoFile.delete();
            PlayVideoActivity.deleteFromMediaStore(dialogListener.clickListener.adapter.activity.getContentResolver(), videoFile);
        }

        // The thumbnail gets the same existence check and MediaStore removal as the video,
        // independently of whether the video existed.
        if (thumbnailFile.exists()) {
            thumbnailFile.delete();
            PlayVideoActivity.deleteFromMediaStore(dialogListener.clickListener.adapter.activity.getContentResolver(), thumbnailFile);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(dialogListener.clickListener.adapter.activity, "", dialogListener.clickListener.adapter.activity.getString(R.string.please_wait));
    }

    @Override
    protected void onPostExecute(Void v) {
        // The result intent carries no extras, so the caller learns only that the delete ran,
        // through RESULT_OK.
        progressDialog.dismiss();
        Intent resultIntent = new Intent();
        dialogListener.clickListener.adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
        dialogListener.clickListener.adapter.activity.finish();
    }
}
