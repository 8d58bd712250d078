/*
 * Long press only ever switches selection mode on. Nothing here switches it off or changes
 * selectedPositions.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press enters selection mode for VideoGalleryFragment. It reveals the boxes only when
 * nothing is selected, then clears selectionHidden.
 */
class VideoGalleryLongClickListener implements AdapterView.OnItemLongClickListener {
    final VideoGalleryFragment fragment;
    VideoGalleryLongClickListener(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

        // With a non-empty selection, the loop is skipped and the visibility of the boxes is left
        // unchanged.
        if (fragment.selectedPositions.size() == 0) {
            for (int a = 0; a < fragment.checkBoxes.size(); a++) {
                fragment.checkBoxes.get(a).setVisibility(View.VISIBLE);

            }
        }
        fragment.selectionHidden = false;

        // Returning false reports the long press as not consumed.
        return false;
    }
}
