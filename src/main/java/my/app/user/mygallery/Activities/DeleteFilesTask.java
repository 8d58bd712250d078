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
    final DeleteDialogListener owner;
    ProgressDialog progressDialog;

    DeleteFilesTask(DeleteDialogListener owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {

        VideoItem item = new VideoItem();
        item.setContext(owner.clickListener.adapter.activity);
        item.setTitle(owner.clickListener.adapter.activity.videoList.get(owner.clickListener.position).getTitle());
        item.deleteById(owner.clickListener.adapter.activity.videoList.get(owner.clickListener.position).getId());

        File f = new File(owner.clickListener.adapter.activity.videoList.get(owner.clickListener.position).getPath());
        File f1 = new File(owner.clickListener.adapter.activity.videoList.get(owner.clickListener.position).getThumbnailPath());

        // Each file is handled only if it exists, and a missing file is skipped without notice.
        if (f.exists()) {
            f.delete();
            PlayVideoActivity.deleteFromMediaStore(owner.clickListener.adapter.activity.getContentResolver(), f);
        }

        if (f1.exists()) {
            f1.delete();
            PlayVideoActivity.deleteFromMediaStore(owner.clickListener.adapter.activity.getContentResolver(), f1);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        progressDialog = ProgressDialog.show(owner.clickListener.adapter.activity, "", owner.clickListener.adapter.activity.getString(R.string.please_wait));
    }

    @Override
    protected void onPostExecute(Void v) {
        progressDialog.dismiss();
        Intent resultIntent = new Intent();
        // RESULT_OK is sent even when neither file existed.
        owner.clickListener.adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
        owner.clickListener.adapter.activity.finish();
    }
}
