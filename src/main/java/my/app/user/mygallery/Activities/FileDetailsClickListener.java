package my.app.user.mygallery.Activities;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.R;

/**
 * Shows the page's picture name, size, hidden path and original path.
 */
class FileDetailsClickListener implements View.OnClickListener {
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    final int position;

    FileDetailsClickListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ScreenSlidePagerActivity activity = adapter.activity;
        ImageItem image = activity.imageList.get(position);
        String name = image.getName().substring(image.getName().lastIndexOf("/") + 1);
        String details = activity.getString(R.string.image_detail_name) + name + "\n"
                + activity.getString(R.string.image_detail_size) + activity.formatFileSize(new File(image.getPath()).length()) + "\n"
                + activity.getString(R.string.image_detail_path) + image.getPath() + "\n"
                + activity.getString(R.string.image_detail_original_path) + image.getDestinationPath();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.image_details)
                .setMessage(details)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
