/*
 * Requests a fresh interstitial on the owning gallery fragment each time the shown ad is closed.
 */
package app.gallery.browse;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final GalleryFragment owner;

    AdClosedListener(GalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAdClosed() {
        owner.loadInterstitialAd();
    }
}
