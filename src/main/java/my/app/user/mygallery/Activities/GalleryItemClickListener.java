package my.app.user.mygallery.Activities;

import android.view.View;

/**
 * A tap on a thumbnail toggles the cell's checkbox, as a tap on the box itself does.
 */
class GalleryItemClickListener implements View.OnClickListener {
    final VideoCustomGalleryActivity.VideoGridAdapter adapter;
    final VideoCustomGalleryActivity.ViewHolder holder;

    GalleryItemClickListener(VideoCustomGalleryActivity.VideoGridAdapter adapter, VideoCustomGalleryActivity.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The box's click listener (CheckBoxClickListener) updates selectedStates and the count.
        holder.checkBox.performClick();
    }
}
