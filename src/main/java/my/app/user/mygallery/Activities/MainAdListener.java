/*
 * Requests a new interstitial through Main3Activity each time the user closes one. The listener
 * holds the activity only to call back into it.
 */
package my.app.user.mygallery.Activities;

/**
 * onAdClosed calls loadInterstitialAd on the held Main3Activity.
 */
class MainAdListener extends com.google.android.gms.ads.AdListener {
    final Main3Activity activity;

    MainAdListener(Main3Activity main3Activity) {
        activity = main3Activity;
    }
    @Override
    public void onAdClosed() {
        activity.loadInterstitialAd();
    }
}
