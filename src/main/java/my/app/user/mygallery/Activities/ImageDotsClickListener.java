package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Opens or closes the page's buttons (rotate, delete, move, details), and points the activity's
 * files at this page's picture.
 */
class ImageDotsClickListener implements View.OnClickListener {
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    final int position;
    final LinearLayout layout;

    ImageDotsClickListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, int position, LinearLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.currentPosition = position;
        adapter.activity.imageFile = new File(adapter.activity.imageList.get(position).getPath());
        adapter.activity.originalFile = new File(adapter.activity.imageList.get(position).getDestinationPath());
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
