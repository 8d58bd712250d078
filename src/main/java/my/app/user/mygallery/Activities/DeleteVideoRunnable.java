/*
 * Video version of the image delete step. When the file exists and the SaveVideosTask's
 * deleteOriginal is set, it deletes the file, removes its MediaStore row and notifies the media
 * scanner.
 */
package my.app.user.mygallery.Activities;

import java.io.File;

class DeleteVideoRunnable implements Runnable {

    final SelectVideoActivity.SaveVideosTask task;
    final File file;
    final SelectVideoActivity activity;
    final String path;

    DeleteVideoRunnable(SelectVideoActivity.SaveVideosTask saveVideosTask, File file, SelectVideoActivity selectVideoActivity, String path) {
        task = saveVideosTask;
        this.file = file;
        activity = selectVideoActivity;
        this.path = path;
    }

    @Override
    public void run() {
        if (file.exists() && task.deleteOriginal) {
            file.delete();
            SelectVideoActivity.removeFromMediaStore(activity.getContentResolver(), file);
            new my.app.user.mygallery.Classes.MediaScanNotifier().notifyDeleted(activity, path, file);
        }
    }
}
