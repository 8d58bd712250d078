package my.app.user.mygallery.Activities;

/**
 * onInitializationComplete ignores the status it receives; the constructor only stores the activity.
 */
class AdInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    final Main3Activity activity;

    AdInitListener(Main3Activity main3Activity) {
        activity = main3Activity;
    }

    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
    }
}
