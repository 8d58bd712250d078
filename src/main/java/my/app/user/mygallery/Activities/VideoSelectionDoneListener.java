/*
 * Finishes video picking. It walks selectedStates, whose indices line up with videoPaths, and
 * joins each selected path followed by "|". The joined string is returned to the caller as the
 * "data" extra with RESULT_OK, and the activity closes. A null state array or zero selections
 * shows a toast and keeps the activity open.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class VideoSelectionDoneListener implements View.OnClickListener{

    final VideoCustomGalleryActivity activity;

    VideoSelectionDoneListener(VideoCustomGalleryActivity videoCustomGalleryActivity) {
        activity = videoCustomGalleryActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedStates != null) {
            int count = activity.selectedStates.length;
            int selectedCount = 0;
            // Every path gets a trailing "|": picking paths a and b yields "a|b|".
            String selectedVideos = "";
            for (int i = 0; i <count ; i++) {
                if(activity.selectedStates[i]) {
                    selectedCount++;
                    selectedVideos = selectedVideos + activity.videoPaths.get(i)+ "|";
                }
            }

            // Reached when the array exists but every entry is false.
            if(selectedCount == 0)
                Toast.makeText(activity.getApplicationContext(),"Please select at least one video",Toast.LENGTH_LONG).show();
            else
            {
                Log.d("SelectedImages",selectedVideos);
                Intent data = new Intent();
                data.putExtra("data",selectedVideos);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
        else {
            Toast.makeText(activity.getApplicationContext(),"Please select at least one video",Toast.LENGTH_LONG).show();
        }

    }
}
