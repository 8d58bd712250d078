package my.app.user.mygallery.Activities;

/**
 * a() ignores the status it receives; the constructor only stores the activity.
 */
class AdInitListener implements com.google.android.gms.ads.d.c_2 {
    final Main3Activity activity;

    AdInitListener(Main3Activity main3Activity) {
        activity = main3Activity;
    }

    @Override
    public void a(com.google.android.gms.ads.d.b_2 initializationStatus) {
    }
}
