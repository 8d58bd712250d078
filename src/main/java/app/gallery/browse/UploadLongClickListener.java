/*
 * Long press handler for the uploaded-videos grid: with an empty selection it shows every tracked
 * check box, and on each press it leaves the boxes marked as shown.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press puts the grid into selection mode. It clears checkboxesHidden every time.
 */
class UploadLongClickListener implements AdapterView.OnItemLongClickListener {
    final UploadedVideosFragment fragment;
    UploadLongClickListener(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

        // With a selection present, the boxes are left as they are.
        if (UploadedVideosFragment.selectedPositions.size() == 0) {
            for (int a = 0; a < UploadedVideosFragment.checkBoxes.size(); a++) {
                UploadedVideosFragment.checkBoxes.get(a).setVisibility(View.VISIBLE);

            }
        }

        fragment.checkboxesHidden = false;
        // False leaves the long press unconsumed.
        return false;
    }
}
