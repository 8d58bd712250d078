package my.app.user.mygallery.Activities;

/**
 * Ads set-up callback with an empty body. The status it is given is not kept.
 */
class BackupAdInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    final BackupActivity activity;

    BackupAdInitListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
    }
}
