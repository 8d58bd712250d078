/*
 * Toggles one grid position in GalleryFragment's selection and keeps the fragment's running byte
 * total, selectedSize, in step. The adapter fixes position and file when it builds the listener,
 * so each checkbox always toggles the same entry.
 */
package app.gallery.browse;

import android.view.View;

import java.io.File;

/**
 * GalleryCheckBoxListener - Handles selection toggle when user taps the checkbox on a grid item.
 *
 */
class GalleryCheckBoxListener implements View.OnClickListener {

    final GalleryFragment.GridAdapter adapter;
    final int position;
    final File file;

    GalleryCheckBoxListener(GalleryFragment.GridAdapter galleryFragmentGridAdapter, int gridPosition, File imageFile) {
        adapter = galleryFragmentGridAdapter;
        position = gridPosition;
        file = imageFile;
    }

    @Override
    public void onClick(View view) {
        // Tapping any checkbox enters selection mode.
        adapter.fragment.selectionHidden = false;
        // contains compares by value through autoboxing. Example: a 2,048-byte file at position 5
        // adds 5 and 2,048 on the first tap, and the second tap removes both.
        if (!adapter.fragment.selectedPositions.contains(position)) {
            // Add to selection
            adapter.fragment.selectedPositions.add(position);
            // file.length() is read at tap time and is 0 for a missing file.
            adapter.fragment.selectedSize += file.length();
        } else {
            // Remove from selection
            adapter.fragment.selectedPositions.remove(Integer.valueOf(position));
            adapter.fragment.selectedSize -= file.length();
        }
    }
}
