/*
 * Rebuilds the gallery grid when the folder spinner changes. It reads the chosen folder name,
 * resets the select button text and the shared count, then either filters the static imagePaths
 * into selectedPaths by parent folder name or, for "All", shows every path. Both branches replace
 * selected with a new all-false array sized to the list handed to the adapter, so selection
 * indices line up with the shown list.
 */
package my.app.user.mygallery.Activities;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import my.app.user.mygallery.R;

class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
    final CustomGalleryActivity activity;

    FilterSelectedListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        activity.selectedFolder = activity.folderSpinner.getSelectedItem().toString();
        activity.selectButton.setText(activity.getString(R.string.select));
        // Resets the count, because positions from the previous list no longer apply.
        CustomGalleryActivity.selectedCount = 0;

        if (!activity.selectedFolder.equals("All")) {
            // Clearing drops the previous folder's matches before the list is refilled below.
            if (CustomGalleryActivity.selectedPaths != null) {
                CustomGalleryActivity.selectedPaths.clear(); }
            for (int i = 0; i < CustomGalleryActivity.imagePaths.size(); i++) {
                File file = new File(CustomGalleryActivity.imagePaths.get(i));
                String path = file.getAbsolutePath();
                // Example: "/sdcard/DCIM/Cam/a.jpg" gives path "/sdcard/DCIM/Cam" and folder "Cam".
                // Only the last folder name is compared, so same-named folders under different
                // parents all match.
                path = path.substring(0, path.lastIndexOf("/"));
                String folder = path.substring(path.lastIndexOf("/") + 1);


                // The match is an exact, case-sensitive comparison with the spinner's text.
                if (folder.equals(activity.selectedFolder)) {
                    CustomGalleryActivity.selectedPaths.add(CustomGalleryActivity.imagePaths.get(i));
                }
            }



            // A new array is needed because the filtered list usually differs in size; every entry
            // starts false, so earlier checks are dropped.
            CustomGalleryActivity.selected = new boolean[CustomGalleryActivity.selectedPaths.size()];
            activity.gridView.setAdapter(new CustomGalleryActivity.GalleryAdapter(CustomGalleryActivity.selectedPaths, activity));
        } else {
            // For "All" the grid and the selection array use imagePaths directly, and
            // selectedPaths is left as it was.
            CustomGalleryActivity.selected = new boolean[CustomGalleryActivity.imagePaths.size()];
            activity.gridView.setAdapter(new CustomGalleryActivity.GalleryAdapter(CustomGalleryActivity.imagePaths, activity));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
