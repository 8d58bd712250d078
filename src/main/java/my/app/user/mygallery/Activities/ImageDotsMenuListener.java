package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows or hides the page's dots button; hiding it also closes the buttons it opened.
 */
class ImageDotsMenuListener implements View.OnClickListener {
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    final ImageView dotsImage;
    final LinearLayout layout;

    ImageDotsMenuListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, ImageView dotsImage, LinearLayout layout) {
        this.adapter = adapter;
        this.dotsImage = dotsImage;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (dotsImage.getVisibility() == View.VISIBLE) {
            dotsImage.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        } else {
            dotsImage.setVisibility(View.VISIBLE);
        }
    }
}
