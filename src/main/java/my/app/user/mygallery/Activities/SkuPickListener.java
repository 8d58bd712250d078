/*
 * Maps the tapped row of the options dialog to an entry of Main3Activity.SKUS and hands that entry
 * to launchPurchase.
 */
package my.app.user.mygallery.Activities;

import android.content.DialogInterface;

/**
 * Starts the purchase of the subscription picked from the options list.
 */
class SkuPickListener implements DialogInterface.OnClickListener {
    final Main3Activity activity;

    SkuPickListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index, so the dialog rows must be listed in the same order as SKUS.
        activity.launchPurchase(Main3Activity.SKUS[which]);
    }
}
