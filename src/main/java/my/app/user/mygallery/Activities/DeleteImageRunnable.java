/*
 * Deletes one source image after a save, but only when the file still exists and the owning
 * SaveImagesTask has deleteOriginal set. It then removes the file's MediaStore entry and sends a
 * deleted-file notice through MediaScanNotifier.
 */
package my.app.user.mygallery.Activities;

import java.io.File;

import my.app.user.mygallery.Classes.MediaScanNotifier;

class DeleteImageRunnable implements Runnable {
    final SelectImagesActivity.SaveImagesTask task;
    final File file;
    final SelectImagesActivity activity;
    final String path;

    DeleteImageRunnable(SelectImagesActivity.SaveImagesTask saveImagesTask, File file, SelectImagesActivity selectImagesActivity, String path) {
        task = saveImagesTask;
        this.file = file;
        activity = selectImagesActivity;
        this.path = path;
    }

    @Override
    public void run() {
        // The flag is read when run executes, not when the runnable is built.
        if (file.exists() && task.deleteOriginal) {
            file.delete();
            SelectImagesActivity.removeFromMediaStore(activity.getContentResolver(), file);
            new MediaScanNotifier().notifyDeleted(activity, path, file);
        }
    }
}
