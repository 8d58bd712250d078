/*
 * Long-press handler for UploadedImagesFragment's grid. It enters selection mode by showing every
 * check box when the selection is empty and clearing checkboxesHidden, which makes
 * ImageClickListener ignore taps.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press puts the grid into selection mode. Check boxes are revealed only when nothing is
 * selected yet.
 */
class SelectModeListener implements AdapterView.OnItemLongClickListener {
    final UploadedImagesFragment fragment;

    SelectModeListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectedPositions.size() == 0) {
            for (int i = 0; i < fragment.checkBoxes.size(); i++) {
                fragment.checkBoxes.get(i).setVisibility(View.VISIBLE);
            }
        }
        fragment.checkboxesHidden = false;
        // Returning false reports the long press as not consumed.
        return false;
    }
}
