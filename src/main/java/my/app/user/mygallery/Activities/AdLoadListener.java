package my.app.user.mygallery.Activities;

/**
 * Both a(int) and a() call loadBannerAd; the remaining overrides are empty.
 */
class AdLoadListener extends com.google.android.gms.ads.b_2 {

    final Main3Activity activity;

    AdLoadListener(Main3Activity staticMainActivity) {
        activity = staticMainActivity;
    }
    @Override
    public void a(int errorCode) {
        activity.loadBannerAd();
    }

    @Override
    public void a() {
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
