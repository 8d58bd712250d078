package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.CheckBox;

import my.app.user.mygallery.R;

class CheckBoxClickListener implements View.OnClickListener {
    final VideoCustomGalleryActivity.VideoGridAdapter selectionState;

    CheckBoxClickListener(VideoCustomGalleryActivity.VideoGridAdapter selectionState) {
        this.selectionState = selectionState;
    }

    @Override
    public void onClick(View v) {
        CheckBox c = (CheckBox) v;
        int id = c.getId();
        if (selectionState.activity.selectedStates[id]) {
            c.setChecked(false);
            selectionState.activity.selectedStates[id] = false;
            --selectionState.activity.selectedCount;
            selectionState.activity.selectButton.setText(selectionState.activity.getString(R.string.select) + " " + selectionState.activity.selectedCount);
        } else {
            c.setChecked(true);
            selectionState.activity.selectedStates[id] = true;
            ++selectionState.activity.selectedCount;
            selectionState.activity.selectButton.setText(selectionState.activity.getString(R.string.select) + " " + selectionState.activity.selectedCount);
        }
    }
}
