/*
 * Click handler shared by the grid's check boxes. The state lives in CustomVideoGalleryActivity's
 * static selected array and selectedCount, which VideoFolderSelectedListener resets when the
 * folder changes.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import my.app.user.mygallery.R;

/**
 * Toggles the tapped cell in the static selected array and shows the count on the select button,
 * e.g. "Select 2". The box's id is the cell's position.
 */
class VideoCheckBoxClickListener implements View.OnClickListener {
    final CustomVideoGalleryActivity.VideoAdapter adapter;
    final Button select;

    VideoCheckBoxClickListener(CustomVideoGalleryActivity.VideoAdapter adapter, Button select) {
        this.adapter = adapter;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        // The id must be a valid index into selected, which is sized to the list now shown.
        int id = checkBox.getId();
        // The array decides the new state, not the box's own checked state, which keeps the array
        // and the count in step.
        if (CustomVideoGalleryActivity.selected[id]) {
            checkBox.setChecked(false);
            CustomVideoGalleryActivity.selected[id] = false;
            CustomVideoGalleryActivity.selectedCount--;
        } else {
            checkBox.setChecked(true);
            CustomVideoGalleryActivity.selected[id] = true;
            CustomVideoGalleryActivity.selectedCount++;
        }
        // With 1 chosen, a tap on an unchecked box makes the count 2 and sets the text to the
        // select string, a space, then 2.
        select.setText(adapter.videoActivity.getString(R.string.select) + " " + CustomVideoGalleryActivity.selectedCount);
    }
}
