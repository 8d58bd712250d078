package my.app.user.mygallery.Activities;

/**
 * Load callback with an empty body. The delivered ad is not kept.
 */
class BackupAdLoadListener implements com.google.android.gms.ads.d.c_2 {
    final BackupActivity activity;

    BackupAdLoadListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.google.android.gms.ads.d.b_2 interstitialAd) {
    }
}
