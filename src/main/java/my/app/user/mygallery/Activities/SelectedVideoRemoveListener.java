/*
 * Removes one picked video from the selection screen. It deletes the entry at its bound index from
 * the static selectedPaths list, lowers selectedSize by the file's length, and rebuilds the grid
 * with a new adapter. It rewrites the space text from string resources, and once the list is empty
 * it swaps the save button for the add button.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

import java.io.File;

import my.app.user.mygallery.Classes.FileSizeFormatter;
import my.app.user.mygallery.R;

class SelectedVideoRemoveListener implements View.OnClickListener {

    final SelectVideoActivity.SelectedVideosAdapter adapter;
    final int position;
    final File file;

    SelectedVideoRemoveListener(SelectVideoActivity.SelectedVideosAdapter selectedVideosAdapter, int position, File file) {
        adapter = selectedVideosAdapter;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // Removes by index, not by value, so position must match the list as last bound.
        SelectVideoActivity.selectedPaths.remove(position);
        // For example, 50,000,000 selected minus a 20,000,000-byte file leaves 30,000,000, which
        // bytesToMb converts for display.
        adapter.activity.selectedSize -= file.length();
        // Rebuilding rebinds every cell, so the remaining listeners get indices that match the
        // shortened list.
        adapter.activity.gridView.setAdapter(adapter.activity.new SelectedVideosAdapter());
        String fileSpaceText = adapter.activity.getString(R.string.internal_space) + FileSizeFormatter.getFreeInternalSpaceMb() + " MB\n" + adapter.activity.getString(R.string.videos_selected_size) + FileSizeFormatter.bytesToMb(adapter.activity.selectedSize) + " MB";
        adapter.activity.selectedSizeText.setText(fileSpaceText);
        if (SelectVideoActivity.selectedPaths.size() == 0) {
            adapter.activity.saveButton.setVisibility(View.INVISIBLE);
            adapter.activity.addButton.setVisibility(View.VISIBLE);
        }
    }
}
