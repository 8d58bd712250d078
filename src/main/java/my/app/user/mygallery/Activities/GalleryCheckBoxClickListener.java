package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import my.app.user.mygallery.R;

/**
 * Ticks or unticks one picture. The box's id is its position in the grid, and the Select button
 * shows how many pictures are ticked.
 */
class GalleryCheckBoxClickListener implements View.OnClickListener {
    final CustomGalleryActivity.GalleryAdapter adapter;
    final Button select;

    GalleryCheckBoxClickListener(CustomGalleryActivity.GalleryAdapter adapter, Button select) {
        this.adapter = adapter;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        int id = checkBox.getId();
        if (CustomGalleryActivity.selected[id]) {
            checkBox.setChecked(false);
            CustomGalleryActivity.selected[id] = false;
            --CustomGalleryActivity.selectedCount;
        } else {
            checkBox.setChecked(true);
            CustomGalleryActivity.selected[id] = true;
            ++CustomGalleryActivity.selectedCount;
        }
        select.setText(adapter.galleryActivity.getString(R.string.select) + " " + CustomGalleryActivity.selectedCount);
    }
}
