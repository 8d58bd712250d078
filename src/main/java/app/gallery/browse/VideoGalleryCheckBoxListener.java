/*
 * VideoGalleryFragment.VideoGridAdapter builds one handler per item and fixes it to one grid
 * position and its file. Each tap flips that position's membership in selectedPositions. It adds
 * the file's current length in bytes to selectedSize or subtracts it.
 */
package app.gallery.browse;

import android.view.View;

import java.io.File;

/**
 * Toggles one grid position in the selection and keeps selectedSize in step.
 */
class VideoGalleryCheckBoxListener implements View.OnClickListener {
    final VideoGalleryFragment.VideoGridAdapter adapter;
    final int position;
    final File file;

    VideoGalleryCheckBoxListener(VideoGalleryFragment.VideoGridAdapter videoGridAdapter, int position, File file) {
        adapter = videoGridAdapter;
        this.position = position;
        this.file = file;
    }
    @Override
    public void onClick(View view) {
        // Any tap enters selection mode, even one that unchecks the last item.
        adapter.fragment.selectionHidden = false;

        // Example: two taps at position 4 for a 10,000-byte file first add 4 and 10,000, then
        // remove them.
        if (!adapter.fragment.selectedPositions.contains(position)) {
            adapter.fragment.selectedPositions.add(position);
            adapter.fragment.selectedSize += file.length();
        } else {
            // The cast makes this remove by value; remove(int) would remove by index, so position
            // 3 would drop the fourth entry instead.
            adapter.fragment.selectedPositions.remove((Integer) position);
            adapter.fragment.selectedSize -= file.length();
        }
    }
}
