/*
 * Opens the full-screen image pager at the tapped grid position, but only while selection mode is
 * off; taps made during selection do nothing here. After launching the pager it may show an
 * interstitial ad.
 */
package app.gallery.browse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import my.app.user.mygallery.Activities.ScreenSlidePagerActivity;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryFragment owner;

    ImageItemClickListener(GalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (owner.selectionHidden) {
            Intent intent = new Intent(owner.getActivity(), ScreenSlidePagerActivity.class);
            intent.putExtra("ImagePosition", position);
            owner.startActivityForResult(intent, owner.requestCode);
            // An ad is shown only when ads are enabled, one is loaded and fewer than two were
            // shown; the count is raised and stored under "showingAds" before show(), so at 2 this
            // check fails from then on.
            if (owner.prefs.getBoolean("ShowTheAds", true) && owner.mInterstitialAd.isLoaded() && owner.showAdCount < 2) {
                owner.showAdCount++;
                owner.prefs.edit().putInt("showingAds", owner.showAdCount).apply();
                owner.mInterstitialAd.show();
            }
        }
    }
}
