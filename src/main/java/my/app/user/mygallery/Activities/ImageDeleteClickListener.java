package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import my.app.user.mygallery.Classes.ImageItem;

/**
 * Deletes the page's hidden picture and its record, then returns RESULT_OK so the grid reloads.
 */
class ImageDeleteClickListener implements View.OnClickListener {
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    final int position;

    ImageDeleteClickListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ScreenSlidePagerActivity activity = adapter.activity;
        if (!activity.checkStoragePermission()) {
            return;
        }
        ImageItem image = activity.imageList.get(position);
        File file = new File(image.getPath());
        if (file.exists()) {
            file.delete();
            ScreenSlidePagerActivity.deleteFromMediaStore(activity.getContentResolver(), file);
        }
        ImageItem records = new ImageItem();
        records.setContext(activity);
        records.deleteById(image.getId());
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
