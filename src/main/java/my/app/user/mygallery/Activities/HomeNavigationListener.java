/*
 * Handles BottomNavigationView taps in BackupActivity; only the home item is handled, and it
 * closes the activity unless GalleryState.processing is set. The result code reports whether
 * either fragment's processing flag was set: if so, both flags are cleared and RESULT_OK is
 * returned, otherwise RESULT_CANCELED.
 */
package my.app.user.mygallery.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.gallery.browse.UploadedImagesFragment;
import app.gallery.browse.UploadedVideosFragment;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.R;

class HomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final BackupActivity activity;

    HomeNavigationListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // Leaving is blocked while GalleryState.processing is set. Returning true still
                // marks home as selected.
                if (!GalleryState.processing) {
                    // Both static flags are reset before finishing, so the next BackupActivity
                    // starts with them false.
                    if (UploadedVideosFragment.processing || UploadedImagesFragment.processing) {
                        UploadedVideosFragment.processing = false;
                        UploadedImagesFragment.processing = false;
                        activity.setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();
                    }else{
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                } else {
                    // While processing, the activity stays open and only a long toast is shown.
                    Toast.makeText(activity, activity.getString(R.string.wait_until_process_ends), Toast.LENGTH_LONG).show();
                }
                return true;
        }
        // Any other item returns false, so BottomNavigationView does not show it as selected.
        return false;
    }
}
