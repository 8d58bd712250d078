package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import my.app.user.mygallery.Classes.FileCopier;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.R;

/**
 * Copies the activity's imageFile back to thumbnailFile, its original path, and has the copy
 * indexed; then removes the hidden copy and the record of the picture at currentPosition, returns
 * RESULT_OK and finishes. When the copy fails, the hidden picture is kept.
 */
class RestoreImageTask extends AsyncTask<Void, Void, Void> {
    final ScreenSlidePagerActivity activity;
    private ProgressDialog progressDialog;

    RestoreImageTask(ScreenSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.copyFileOrDirectory(activity.imageFile, activity.thumbnailFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        new FileCopier().copy(activity, activity.thumbnailFile.getPath(), activity.thumbnailFile);
        activity.imageFile.delete();
        ImageItem records = new ImageItem();
        records.setContext(activity);
        records.addCloudName(activity.imageList.get(activity.currentPosition).getCloudName());
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        progressDialog.dismiss();
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
