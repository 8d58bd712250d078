/*
 * Forwards a thumbnail tap to the same cell's checkbox through performClick, so the selection
 * logic stays in one listener. onClick reads only holder, not adapter or select.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Button;

/**
 * A tap on a thumbnail toggles the cell's checkbox, as a tap on the box itself does.
 */
class VideoThumbnailClickListener implements View.OnClickListener {
    final CustomVideoGalleryActivity.VideoAdapter adapter;
    final CustomVideoGalleryActivity.VideoViewHolder holder;
    final Button select;

    VideoThumbnailClickListener(CustomVideoGalleryActivity.VideoAdapter adapter, CustomVideoGalleryActivity.VideoViewHolder holder, Button select) {
        this.adapter = adapter;
        this.holder = holder;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        // The box's click listener (VideoCheckBoxClickListener) updates selected and the count.
        holder.checkBox.performClick();
    }
}
