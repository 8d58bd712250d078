/*
 * Collects the checked images when the select button is tapped and returns them to the caller.
 * Indices in selected are matched against imagePaths when the folder is "All" and against
 * selectedPaths otherwise, the lists FilterSelectedListener sizes selected for. Each path is
 * followed by "|", so a.jpg and b.jpg give "a.jpg|b.jpg|", sent as the "data" extra with
 * RESULT_OK.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import my.app.user.mygallery.R;

class SelectDoneClickListener implements View.OnClickListener {
    final CustomGalleryActivity activity;

    SelectDoneClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null selected array shows the same please-select toast as an empty selection and keeps
        // the activity open.
        if(CustomGalleryActivity.selected!=null) {
            final int len = CustomGalleryActivity.selected.length;
            int count = 0;
            StringBuilder selectedImages = new StringBuilder();

            for (int i = 0; i < len; i++) {
                if (CustomGalleryActivity.selected[i]) {
                    count++;

                    // selectedFolder decides which list index i refers to, so it must match the
                    // list last handed to the grid.
                    if (activity.selectedFolder.equals("All")) {
                        selectedImages.append(CustomGalleryActivity.imagePaths.get(i));
                        selectedImages.append("|");
                    } else {
                        selectedImages.append(CustomGalleryActivity.selectedPaths.get(i));
                        selectedImages.append("|");
                    }
                }
            }
            // count is only used to tell an empty selection apart; the joined string is what is
            // returned.
            if (count == 0) {
                Toast.makeText(activity.getApplicationContext(), R.string.please_select_image, Toast.LENGTH_LONG).show();
            } else {

                Log.d("SelectedImages", selectedImages.toString());

                Intent data = new Intent();
                data.putExtra("data", selectedImages.toString());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }else{
            Toast.makeText(activity.getApplicationContext(), R.string.please_select_image, Toast.LENGTH_LONG).show();
        }
    }
}
