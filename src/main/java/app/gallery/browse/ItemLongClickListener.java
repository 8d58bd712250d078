/*
 * Long-pressing a grid item switches the image grid into selection mode, revealing every cell's
 * checkbox if nothing is selected yet.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GalleryFragment owner;

    ItemLongClickListener(GalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Boxes are revealed only when nothing is selected yet.
        if (owner.selectedPositions.size() == 0) {
            for (int index = 0; index < GalleryFragment.checkBoxes.size(); ++index) {
                GalleryFragment.checkBoxes.get(index).setVisibility(View.VISIBLE);
            }
        }
        // Cleared so the item click listener stops opening the pager while boxes are in use.
        owner.selectionHidden = false;
        // Returning false leaves the event unconsumed; since selectionHidden is already false, a
        // following item click does not open the pager.
        return false;
    }
}
