/*
 * Handles the add button of the video gallery. Unless GalleryState.processing is set, it starts
 * SelectVideoActivity for a result with the fragment's request code and may show an interstitial
 * ad; while processing, it only shows a wait toast. An ad needs the ShowTheAds preference on
 * (default true), a loaded ad and a count below two; each display raises the count and stores it
 * as showingAds.
 */
package app.gallery.browse;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import my.app.user.mygallery.Activities.SelectVideoActivity;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.R;

class SelectVideoClickListener implements View.OnClickListener {
       final VideoGalleryFragment fragment;
       SelectVideoClickListener(VideoGalleryFragment fragment) {
              this.fragment = fragment;
       }
       @Override
       public void onClick(View v) {
              if (!GalleryState.processing) {
                     Intent intent = new Intent(fragment.getActivity(), SelectVideoActivity.class);
                     intent.putExtra("Activity", "VideoActivity");
                     fragment.startActivityForResult(intent, fragment.requestCode);
                     if (VideoGalleryFragment.preferences.getBoolean("ShowTheAds", true)) {
                            // With adsShownCount at 1 the ad is shown and the count becomes 2,
                            // after which this check fails.
                            if (fragment.interstitialAd.isLoaded() && fragment.adsShownCount < 2) {
                                   fragment.adsShownCount++;
                                   VideoGalleryFragment.preferences.edit().putInt("showingAds", fragment.adsShownCount).apply();
                                   fragment.interstitialAd.show();
                            }
                     }
              }else{
                     Toast.makeText(fragment.getActivity(),fragment.getString(R.string.wait_until_process_ends),Toast.LENGTH_LONG).show();
              }
       }
}
