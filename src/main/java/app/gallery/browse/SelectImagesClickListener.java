/*
 * Opens the image picker from the gallery's action button, tagging the intent with "ImageActivity"
 * and the fragment's request code so its result reaches that fragment. While
 * GalleryState.processing is set, it shows a wait message instead of opening anything.
 */
package app.gallery.browse;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import my.app.user.mygallery.Activities.SelectImagesActivity;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.R;

class SelectImagesClickListener implements View.OnClickListener {
    final GalleryFragment owner;

    SelectImagesClickListener(GalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // GalleryState.processing is set while uploads run, so picking new images waits until it
        // is cleared.
        if (!GalleryState.processing) {
            Intent intent = new Intent(owner.getActivity(), SelectImagesActivity.class);
            intent.putExtra("Activity", "ImageActivity");
            owner.startActivityForResult(intent, owner.requestCode);
            // The same two-ad cap as for item taps: the count is raised and saved under
            // "showingAds" before show(), so once it reaches 2 no more ads appear from here.
            if (owner.prefs.getBoolean("ShowTheAds", true) && owner.mInterstitialAd.isLoaded()
                    && owner.showAdCount < 2) {
                owner.showAdCount++;
                owner.prefs.edit().putInt("showingAds", owner.showAdCount).apply();
                owner.mInterstitialAd.show();
            }
        } else {
            // Nothing is launched in this branch; the user must tap again after processing ends.
            Toast.makeText(owner.getActivity(), owner.getString(R.string.wait_until_process_ends),
                    Toast.LENGTH_LONG).show();
        }
    }
}
