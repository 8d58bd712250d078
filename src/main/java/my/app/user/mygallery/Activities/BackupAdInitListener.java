package my.app.user.mygallery.Activities;

/**
 * Load callback with an empty body. The delivered ad is not kept.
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
