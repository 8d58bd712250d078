/*
 * Collects the videos ticked in the custom gallery's shared static state, hands them back to
 * whatever started the activity, and closes it. With nothing ticked it keeps the activity open and
 * shows a toast instead.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import my.app.user.mygallery.R;

/**
 * Returns the checked paths joined by "|", e.g. "a.mp4|b.mp4|", in the "data" extra with
 * RESULT_OK.
 */
class VideoSelectClickListener implements View.OnClickListener {
    final CustomVideoGalleryActivity activity;

    VideoSelectClickListener(CustomVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // count tells an empty choice apart from a filled one; a null selected array counts as
        // nothing ticked.
        int count = 0;
        StringBuilder selectedVideos = new StringBuilder();
        if (CustomVideoGalleryActivity.selected != null) {
            for (int i = 0; i < CustomVideoGalleryActivity.selected.length; i++) {
                if (CustomVideoGalleryActivity.selected[i]) {
                    count++;
                    // Index i is into the list the grid shows: videoPaths for "All", selectedPaths
                    // for one folder.
                    if (CustomVideoGalleryActivity.selectedFolder.equals("All")) {
                        selectedVideos.append(CustomVideoGalleryActivity.videoPaths.get(i));
                    } else {
                        selectedVideos.append(CustomVideoGalleryActivity.selectedPaths.get(i));
                    }
                    // Every path, the last one included, gets a trailing separator: ticks at 0 and
                    // 2 under "All" give videoPaths.get(0) + "|" + videoPaths.get(2) + "|".
                    selectedVideos.append("|");
                }
            }
        }
        if (count == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.please_select_image, Toast.LENGTH_LONG).show();
        } else {
            Intent data = new Intent();
            data.putExtra("data", selectedVideos.toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
