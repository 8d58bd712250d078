/*
 * Toggles one video's selection when its grid checkbox is tapped. The checkbox's view id is used
 * as an index into the activity's selectedStates array, so the id must lie within that array. The
 * activity's selectedCount and the select button's label are kept in step with the toggle.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.CheckBox;

import my.app.user.mygallery.R;

class CheckBoxClickListener implements View.OnClickListener {
    final VideoCustomGalleryActivity.VideoGridAdapter adapter;

    CheckBoxClickListener(VideoCustomGalleryActivity.VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        int id = checkBox.getId();
        // The stored state, not the checkbox's own checked flag, decides the direction. For
        // example, id 3 with selectedStates[3] true unchecks the box, drops selectedCount from 2
        // to 1 and relabels the button as the select string followed by " 1".
        if (adapter.activity.selectedStates[id]) {
            checkBox.setChecked(false);
            adapter.activity.selectedStates[id] = false;
            --adapter.activity.selectedCount;
            adapter.activity.selectButton.setText(adapter.activity.getString(R.string.select) + " " + adapter.activity.selectedCount);
        } else {
            checkBox.setChecked(true);
            adapter.activity.selectedStates[id] = true;
            ++adapter.activity.selectedCount;
            adapter.activity.selectButton.setText(adapter.activity.getString(R.string.select) + " " + adapter.activity.selectedCount);
        }
    }
}
