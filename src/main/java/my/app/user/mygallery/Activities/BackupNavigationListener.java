/*
 * Handles taps on the bottom navigation bar, acting only on the back-up item. Before it opens
 * BackupActivity it checks four things in order: a network connection, the "AccessToCloud"
 * preference, the shared GalleryState.processing flag, and whether the space already used still
 * fits within the user's cloud allowance. Each failed check shows a toast or a dialog instead. The
 * backup screen is started for a result with the activity's backupRequestCode, so Main3Activity
 * gets the outcome.
 */
package my.app.user.mygallery.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.gallery.browse.GalleryFragment;
import app.gallery.browse.UploadedImagesFragment;
import app.gallery.browse.UploadedVideosFragment;
import app.gallery.browse.VideoGalleryFragment;
import my.app.user.mygallery.Classes.DialogHelper;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.NetworkUtils;
import my.app.user.mygallery.R;

class BackupNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final Main3Activity activity;

    BackupNavigationListener(Main3Activity main3Activity) {
        activity = main3Activity;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.navigation_back_up) {

            if(NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                // Adds the space used by images and by videos, both read from static fields of the
                // gallery fragments.
                float uploadSpaceUsed = GalleryFragment.usedSpace + VideoGalleryFragment.uploadSpaceUsed;
                // Subtracts from the stored allowance, which defaults to 100 when the preference
                // is unset; for example 60 + 50 used against 100 gives -10, which leads to the
                // subscription branch.
                float uploadSpaceRemainingAfterUpload = activity.prefs.getFloat("userAvailableSpace", 100f) - uploadSpaceUsed;
                boolean hasAccessToCloud = activity.prefs.getBoolean("AccessToCloud", false);

                // Without cloud access the login dialog is shown and the space and processing
                // checks are skipped.
                if(!hasAccessToCloud)
                {
                    new DialogHelper(activity).showLoginDialog();
                    return false;
                }
                if (!GalleryState.processing) {

                    // Zero remaining still passes, so a user exactly at the limit can open the
                    // backup screen.
                    if (uploadSpaceRemainingAfterUpload >= 0) {
                        // Clears both uploaded-fragment processing flags before the backup screen
                        // opens.
                        UploadedVideosFragment.processing = false;
                        UploadedImagesFragment.processing = false;
                        Intent intent = new Intent(activity, BackupActivity.class);
                        activity.startActivityForResult(intent, activity.backupRequestCode);
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.no_availble_spase_on_cloud, Toast.LENGTH_LONG).show();
                        new DialogHelper(activity).showSubscriptionDialog();
                    }
                }
                else {
                    // Nothing opens while GalleryState.processing is set.
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wait_until_process_ends), Toast.LENGTH_LONG).show();
                }
            }
            else{
                Toast.makeText(activity.getApplicationContext(), R.string.network_connection, Toast.LENGTH_LONG).show();
            }
        }
        // Returning false for every item, including the back-up item, keeps the navigation bar
        // from marking the tapped item as selected.
        return false;
    }
}
