/*
 * Click handler for a rating-dialog button. It saves rateCounter plus one under "rateCounter" in
 * Main3Activity.prefs and dismisses the dialog, so a counter of 2 is saved as 3.
 */
package my.app.user.mygallery.Activities;

import android.view.View;

class RateCounterClickListener implements View.OnClickListener {
    final Main3Activity activity;
    /**
     * Snapshot taken when the listener is built, so the saved value is based on it, not on the
     * current preference.
     */
    final int rateCounter;
    final androidx.appcompat.app.AlertDialog dialog;

    RateCounterClickListener(Main3Activity mainActivity,int rateCounter,androidx.appcompat.app.AlertDialog dialog) {
        activity = mainActivity;
        this.rateCounter = rateCounter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.prefs.edit().putInt("rateCounter",rateCounter + 1).apply();
        dialog.dismiss();
    }
}
