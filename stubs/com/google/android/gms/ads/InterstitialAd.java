// Stand-in for Google Mobile Ads' InterstitialAd. No ad ever loads: isLoaded() is always false, show()
// has nothing to show, and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
