package my.app.user.mygallery.Activities;

import com.google.android.gms.ads.AdListener;

/**
 * A failed load and onAdClosed both call loadAds again. The other callbacks do nothing.
 */
class BackupAdListener extends AdListener {
    final BackupActivity activity;

    BackupAdListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // No failure count is kept here, so every failure triggers another load.
        activity.loadAds();
    }

    @Override
    public void onAdClosed() {
        activity.loadAds();
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void n() {
    }
}
