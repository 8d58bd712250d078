package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Button;

/**
 * A tap on the thumbnail ticks or unticks the cell's box, as a tap on the box does.
 */
class GalleryThumbnailClickListener implements View.OnClickListener {
    final CustomGalleryActivity.GalleryAdapter adapter;
    final CustomGalleryActivity.GalleryViewHolder holder;
    final Button select;

    GalleryThumbnailClickListener(CustomGalleryActivity.GalleryAdapter adapter,
                                  CustomGalleryActivity.GalleryViewHolder holder, Button select) {
        this.adapter = adapter;
        this.holder = holder;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        new GalleryCheckBoxClickListener(adapter, select).onClick(holder.checkBox);
    }
}
