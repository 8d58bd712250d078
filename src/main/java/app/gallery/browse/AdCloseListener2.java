package app.gallery.browse;

/**
 * Its callback asks the fragment to load another interstitial.
 */
class AdCloseListener2 extends com.google.android.gms.ads.AdListener {
    final VideoGalleryFragment fragment;
    AdCloseListener2(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAdClosed() {
        fragment.loadInterstitialAd();
    }
}
