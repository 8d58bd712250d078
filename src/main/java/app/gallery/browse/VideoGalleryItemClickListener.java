/*
 * A tap on a video while VideoGalleryFragment is not in selection mode opens PlayVideoActivity.
 * The grid position goes along as VideoPosition, and the result comes back under the fragment's
 * requestCode. After the launch, an interstitial may also be shown if ads are enabled in the
 * static preferences.
 */
package app.gallery.browse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import my.app.user.mygallery.Activities.PlayVideoActivity;

/**
 * Opens the player only while no selection is in progress. Clicks in selection mode do nothing.
 */
class VideoGalleryItemClickListener implements AdapterView.OnItemClickListener {
    final VideoGalleryFragment fragment;
    VideoGalleryItemClickListener(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The long-press and checkbox listeners clear selectionHidden, and while it is false taps
        // are ignored entirely.
        if (fragment.selectionHidden) {
            Intent intent = new Intent(fragment.getActivity(), PlayVideoActivity.class);
            // The player receives the grid position, and the result returns with request code 222.
            intent.putExtra("VideoPosition", position);
            fragment.startActivityForResult(intent, fragment.requestCode);
            // ShowTheAds defaults to true, so ads are considered when the key was never stored.
            if (VideoGalleryFragment.preferences.getBoolean("ShowTheAds", true)) {
                // Shows at most 2 interstitials per fragment instance, and only when one is
                // loaded. The running count is saved under showingAds.
                if (fragment.interstitialAd.isLoaded() && fragment.adsShownCount < 2) {
                    fragment.adsShownCount++;
                    VideoGalleryFragment.preferences.edit().putInt("showingAds", fragment.adsShownCount).apply();
                    fragment.interstitialAd.show();
                }
            }

        }
    }
}
