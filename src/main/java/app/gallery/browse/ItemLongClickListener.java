package app.gallery.browse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * A long press switches the grid into selection mode.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GalleryFragment owner;

    ItemLongClickListener(GalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Boxes are revealed only when nothing is selected yet. Visibility 0 is View.VISIBLE.
        if (owner.selectedPositions.size() == 0) {
            for (int index = 0; index < GalleryFragment.checkBoxes.size(); ++index) {
                ((CheckBox) GalleryFragment.checkBoxes.get(index)).setVisibility(0);
            }
        }
        owner.selectionHidden = false;
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
