/*
 * Loads the picture list off the UI thread through ImageItem. On the UI thread it then swaps the
 * new list into the activity and reattaches the existing pager adapter.
 */
package my.app.user.mygallery.Activities;

import android.os.AsyncTask;

import java.util.ArrayList;

import my.app.user.mygallery.Classes.ImageItem;

/**
 * On return to the viewer, reads tbl_hidden_image again and rebuilds the pages at the current
 * one, so they show the pictures as they are now. With none left, the viewer closes.
 */
class ReloadImagesTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {
    final ScreenSlidePagerActivity activity;

    ReloadImagesTask(ScreenSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<ImageItem> doInBackground(Void... voids) {
        ImageItem imageItem = new ImageItem();
        // loadImages fills this item's own list, which getImages then returns.
        imageItem.loadImages(activity);
        return imageItem.getImages();
    }

    @Override
    protected void onPostExecute(ArrayList<ImageItem> images) {
        if (images == null) {
            activity.finish();
            return;
        }
        // Keeps the page in range: at page 4 with 3 pictures left, current becomes 2, the last
        // page.
        int current = Math.min(activity.imagePager.getCurrentItem(), images.size() - 1);
        activity.imageList = images;
        // imageList is assigned first, so setting the same adapter again rebuilds the pages from
        // the new list.
        activity.imagePager.setAdapter(activity.pagerAdapter);
        activity.imagePager.setCurrentItem(current);
    }
}
