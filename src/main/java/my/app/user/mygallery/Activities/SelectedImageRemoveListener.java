/*
 * Removes one picked image from the selection screen. It drops the entry at its position from the
 * static selectedPaths list and subtracts the file's length from selectedSize. It then rebuilds
 * the grid, refreshes the free-space and selected-size text, and when nothing is left it hides the
 * save button and shows the add button again.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

import java.io.File;

import my.app.user.mygallery.Classes.FileSizeFormatter;

class SelectedImageRemoveListener implements View.OnClickListener {

    final SelectImagesActivity.SelectedImagesAdapter adapter;
    /**
     * Index captured when the item was bound. Rebuilding the grid after each removal gives the
     * remaining items fresh indices.
     */
    final int position;
    final File file;


    SelectedImageRemoveListener(SelectImagesActivity.SelectedImagesAdapter adapter, int position, File file) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        SelectImagesActivity.selectedPaths.remove(position);
        adapter.activity.selectedSize = adapter.activity.selectedSize - file.length();
        // A new adapter rebinds every cell, so each listener's stored position matches the
        // shortened list.
        adapter.activity.gridView.setAdapter(adapter.activity.new SelectedImagesAdapter());
        String fileSpaceText = "Internal Memory Free space = " + FileSizeFormatter.getFreeInternalSpaceMb() + " MB\n videos Selected Size = " + FileSizeFormatter.bytesToMb(adapter.activity.selectedSize) + " MB";
        adapter.activity.availableMemoryText.setText(fileSpaceText);
        // With the list empty, only the add button stays available.
        if(SelectImagesActivity.selectedPaths.size() == 0){
            adapter.activity.saveButton.setVisibility(View.INVISIBLE);
            adapter.activity.addButton.setVisibility(View.VISIBLE);
        }
    }
}
