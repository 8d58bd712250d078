/*
 * The listener holds the fragment for its whole life, and every other ad event keeps AdListener's
 * empty default.
 */
package app.gallery.browse;

import com.google.android.gms.ads.AdListener;

/**
 * Each time the ad is closed, the next one is requested through the fragment.
 */
class AdDismissListener extends AdListener {
    final UploadedImagesFragment fragment;

    AdDismissListener(UploadedImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        fragment.loadInterstitialAd();
    }
}
