/*
 * Click handler that writes false to "showingRate" in Main3Activity.prefs and dismisses the given
 * dialog. The write uses apply, so it is saved asynchronously.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

class RateDismissClickListener implements View.OnClickListener {
    final Main3Activity activity;
    final androidx.appcompat.app.AlertDialog dialog;

    RateDismissClickListener(Main3Activity mainActivity,androidx.appcompat.app.AlertDialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.prefs.edit().putBoolean("showingRate",false).apply();
        dialog.dismiss();
    }
}
