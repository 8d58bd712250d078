/*
 * Restores one page's picture from the pager. The listener is built for that page's position and
 * reads the matching ImageItem from the activity's imageList. It keeps the source and target files
 * in the activity's imageFile and originalFile fields and relies on the activity's
 * checkStoragePermission and copyFileOrDirectory.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.IOException;

import my.app.user.mygallery.Classes.MediaScanNotifier;
import my.app.user.mygallery.Classes.ImageItem;

/**
 * Moves the page's picture back to the folder it came from and has it indexed, then removes the
 * hidden copy and its record and returns RESULT_OK so the grid reloads. When the copy fails, the
 * hidden picture is kept.
 */
class MoveToGalleryClickListener implements View.OnClickListener {
    /**
     * Gives access to the hosting activity and to its shared list and file fields.
     */
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    /**
     * Index into activity.imageList, fixed when the listener is constructed.
     */
    final int position;

    MoveToGalleryClickListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ScreenSlidePagerActivity activity = adapter.activity;
        // When checkStoragePermission returns false, the click ends without touching files or
        // records.
        if (!activity.checkStoragePermission()) {
            return;
        }
        ImageItem image = activity.imageList.get(position);
        activity.imageFile = new File(image.getPath());
        activity.originalFile = new File(image.getDestinationPath());
        // The copy must finish before anything is deleted. On IOException the method returns, so
        // the hidden file and its row stay and the viewer stays open.
        try {
            activity.copyFileOrDirectory(activity.imageFile, activity.originalFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new MediaScanNotifier().notifyAdded(activity, activity.originalFile.getPath(), activity.originalFile);
        activity.imageFile.delete();
        // A fresh ImageItem with the activity as its context is used only to remove the row by the
        // picture's id.
        ImageItem records = new ImageItem();
        records.setContext(activity);
        records.deleteById(image.getId());
        // setResult comes before finish(), so RESULT_OK reaches the caller.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
