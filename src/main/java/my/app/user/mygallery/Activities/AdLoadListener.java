/*
 * Keeps a banner request going on the held Main3Activity: a new banner load starts after a failed
 * load and after the user closes an ad.
 */
package my.app.user.mygallery.Activities;

/**
 * Both onAdFailedToLoad and onAdClosed call loadBannerAd; the remaining overrides are empty.
 */
class AdLoadListener extends com.google.android.gms.ads.AdListener {

    final Main3Activity activity;

    AdLoadListener(Main3Activity main3Activity) {
        activity = main3Activity;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.loadBannerAd();
    }

    @Override
    public void onAdClosed() {
        activity.loadBannerAd();
    }

    @Override
    public void c() {}

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
    @Override
    public void n() {}
}
