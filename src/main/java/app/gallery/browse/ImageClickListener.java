/*
 * A tap on a grid item outside selection mode opens a full-screen pager over
 * UploadedImagesFragment's images. Every tap looks up the pager view, installs a zoom-out
 * transformer and a fresh ImagePagerAdapter, jumps to the tapped position and makes the pager
 * visible. It may then show an interstitial.
 */
package app.gallery.browse;

import android.view.View;
import android.widget.AdapterView;

import my.app.user.mygallery.R;

/**
 * A tap shows the uploaded images in the fragment's pager, starting at the tapped one. In
 * selection mode taps are ignored.
 */
class ImageClickListener implements AdapterView.OnItemClickListener {
    final UploadedImagesFragment fragment;

    ImageClickListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SelectModeListener sets checkboxesHidden false, and while it is false taps do nothing at
        // all.
        if (fragment.checkboxesHidden) {
            fragment.pager = fragment.getView().findViewById(R.id.uploaded_images_pager);
            fragment.pager.setPageTransformer(true, fragment.new ZoomOutPageTransformer());
            fragment.pager.setAdapter(fragment.new ImagePagerAdapter(fragment.getActivity()));
            fragment.pager.setCurrentItem(position);
            fragment.pager.setVisibility(View.VISIBLE);

            // Same two-ad cap as the other grids, sharing the "showingAds" counter.
            if (fragment.preferences.getBoolean("ShowTheAds", true) && fragment.interstitialAd.isLoaded()
                    && fragment.showAdsCount < fragment.maxAds) {
                // Example: with maxAds 2 and showAdsCount 1, this tap shows an ad and stores 2, so
                // later taps skip the ad.
                fragment.showAdsCount++;
                fragment.preferences.edit().putInt("showingAds", fragment.showAdsCount).apply();
                fragment.interstitialAd.show();
            }
        }
    }
}
