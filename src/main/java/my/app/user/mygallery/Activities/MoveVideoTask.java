/*
 * Restores one hidden video in three AsyncTask phases: a wait dialog on the UI thread, the copy
 * and media indexing in the background, then closing the dialog and the activity on the UI thread.
 * The item is found through the confirm listener's click listener, its adapter activity and the
 * clicked position. doInBackground's Boolean result tells onPostExecute whether the copy
 * succeeded.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import my.app.user.mygallery.R;

/**
 * Copies the selected video to its original path with copyFileOrDirectory and has the copy indexed.
 * It then returns RESULT_OK and finishes the activity; a failed copy leaves the activity open.
 */
class MoveVideoTask extends AsyncTask<Void, Void, Boolean> {
    final RestoreConfirmListener confirmListener;
    ProgressDialog progressDialog;

    MoveVideoTask(RestoreConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // getOriginalPath is the copy destination and getPath the source.
        File originalFile = new File(confirmListener.clickListener.adapter.activity.videoList.get(confirmListener.clickListener.position).getOriginalPath());
        File hiddenFile = new File(confirmListener.clickListener.adapter.activity.videoList.get(confirmListener.clickListener.position).getPath());
        // An IOException is logged, and no scan or RESULT_OK follows.
        try {
            confirmListener.clickListener.adapter.activity.copyFileOrDirectory(hiddenFile, originalFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Before KitKat a media-mounted broadcast on the file URI asks for a rescan; from KitKat
        // on, scanFile indexes just the original path and reports to ScanCompletedListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            confirmListener.clickListener.adapter.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(originalFile)));
        } else {
            MediaScannerConnection.scanFile(confirmListener.clickListener.adapter.activity, new String[]{confirmListener.clickListener.adapter.activity.videoList.get(confirmListener.clickListener.position).getOriginalPath()}, null, new ScanCompletedListener(this));
        }

        // True is returned once the scan is requested; scanFile works asynchronously, so the scan
        // may still be running when onPostExecute finishes the activity.
        return true;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(confirmListener.clickListener.adapter.activity, "", confirmListener.clickListener.adapter.activity.getString(R.string.please_wait));
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        progressDialog.dismiss();
        // A false result only closes the dialog, so the user stays on the activity with no result
        // set.
        if (!copied)
            return;
        Intent resultIntent = new Intent();
        confirmListener.clickListener.adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
        confirmListener.clickListener.adapter.activity.finish();
    }
}
