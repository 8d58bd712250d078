/*
 * Called by the folder spinner of CustomVideoGalleryActivity. It filters the static videoPaths by
 * parent folder name into selectedPaths, resets the selection state and gives the grid a new
 * VideoAdapter. All the state it touches is static on the activity and shared with
 * VideoCheckBoxClickListener.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;

import my.app.user.mygallery.R;

/**
 * Rebuilds the grid for the chosen folder name. "All" shows every video in videoPaths.
 */
class VideoFolderSelectedListener implements AdapterView.OnItemSelectedListener {
    final CustomVideoGalleryActivity activity;
    final GridView gridView;

    VideoFolderSelectedListener(CustomVideoGalleryActivity activity, GridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's item text is the folder key; the position and id arguments are not used.
        CustomVideoGalleryActivity.selectedFolder = activity.folderSpinner.getSelectedItem().toString();
        // The button text goes back to the plain select label with no count.
        activity.selectButton.setText(activity.getString(R.string.select));
        // Positions from the previous list no longer apply, so the count starts again.
        CustomVideoGalleryActivity.selectedCount = 0;

        // Only the folder's last name is compared, so two folders with the same name in different
        // places both match.
        if (!CustomVideoGalleryActivity.selectedFolder.equals("All")) {
            // selectedPaths is reused for every choice, so it is emptied first.
            CustomVideoGalleryActivity.selectedPaths.clear();
            for (int i = 0; i < CustomVideoGalleryActivity.videoPaths.size(); i++) {
                // Example: "/sdcard/Movies/v.mp4" gives the folder name "Movies".
                String path = new File(CustomVideoGalleryActivity.videoPaths.get(i)).getAbsolutePath();
                // Drops the file name: "/sdcard/Movies/v.mp4" becomes "/sdcard/Movies".
                path = path.substring(0, path.lastIndexOf("/"));
                // Then takes the text after the last slash, "Movies".
                String folder = path.substring(path.lastIndexOf("/") + 1);
                if (folder.equals(CustomVideoGalleryActivity.selectedFolder)) {
                    // The entry from videoPaths is added as it was stored, keeping that list's
                    // form and order.
                    CustomVideoGalleryActivity.selectedPaths.add(CustomVideoGalleryActivity.videoPaths.get(i));
                }
            }
            // selected follows the list now shown; VideoSelectClickListener reads it by the same
            // positions.
            CustomVideoGalleryActivity.selected = new boolean[CustomVideoGalleryActivity.selectedPaths.size()];
            // The adapter gets selectedPaths itself, so the grid shows the filtered list.
            gridView.setAdapter(new CustomVideoGalleryActivity.VideoAdapter(CustomVideoGalleryActivity.selectedPaths, activity));
        } else {
            // "All" sizes the array to every video and shows videoPaths directly.
            CustomVideoGalleryActivity.selected = new boolean[CustomVideoGalleryActivity.videoPaths.size()];
            gridView.setAdapter(new CustomVideoGalleryActivity.VideoAdapter(CustomVideoGalleryActivity.videoPaths, activity));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
