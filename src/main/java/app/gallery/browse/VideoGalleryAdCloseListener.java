/*
 * AdListener for VideoGalleryFragment's interstitial. Closing an ad triggers loadInterstitialAd,
 * and every other ad event keeps AdListener's empty defaults.
 */
package app.gallery.browse;

/**
 * Its callback asks the fragment to load another interstitial.
 */
class VideoGalleryAdCloseListener extends com.google.android.gms.ads.AdListener {
    final VideoGalleryFragment fragment;
    VideoGalleryAdCloseListener(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAdClosed() {
        fragment.loadInterstitialAd();
    }
}
