package my.app.user.mygallery.Activities;

import android.view.View;

import java.io.File;

/**
 * Moves the page's picture back to the folder it came from, through RestoreImageTask.
 */
class MoveToGalleryClickListener implements View.OnClickListener {
    final ScreenSlidePagerActivity.ImagePagerAdapter adapter;
    final int position;

    MoveToGalleryClickListener(ScreenSlidePagerActivity.ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.checkStoragePermission()) {
            adapter.activity.currentPosition = position;
            adapter.activity.imageFile = new File(adapter.activity.imageList.get(position).getPath());
            adapter.activity.thumbnailFile = new File(adapter.activity.imageList.get(position).getDestinationPath());
            adapter.activity.startRestoreTask();
        }
    }
}
