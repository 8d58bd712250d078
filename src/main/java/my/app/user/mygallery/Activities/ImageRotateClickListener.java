package my.app.user.mygallery.Activities;

import android.view.View;

import my.app.user.mygallery.Classes.ImageViewClass;

/**
 * Turns the shown picture a quarter turn clockwise; the file itself is not changed.
 */
class ImageRotateClickListener implements View.OnClickListener {
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    final ImageViewClass imageView;

    ImageRotateClickListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, ImageViewClass imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        imageView.setRotation((imageView.getRotation() + 90) % 360);
    }
}
