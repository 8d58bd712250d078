/*
 * On click, opens the store page through the activity, stores "showingRate" as false in its
 * preferences, written asynchronously by apply, then dismisses the dialog.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

class RateDialogClickListener implements View.OnClickListener {
    final androidx.appcompat.app.AlertDialog dialog;
    final Main3Activity activity;

    RateDialogClickListener(Main3Activity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.openMarketPage();
        activity.prefs.edit().putBoolean("showingRate", false).apply();
        dialog.dismiss();
    }
}
