package my.app.user.mygallery.Activities;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import app.gallery.billing.IabBroadcastReceiver;
import app.gallery.billing.IabHelper;
import app.gallery.billing.IabResult;
import my.app.user.mygallery.R;

/**
 * Runs once IabHelper setup ends. On success it registers the purchase-update receiver and starts
 * the inventory query.
 */
class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final Main3Activity activity;

    BillingSetupListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.d("MainActivity", "Setup finished.");

        // A failed setup shows the error and returns, leaving broadcastReceiver unassigned.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            activity.showError(activity.getString(R.string.problem_setting_up) + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.iabHelper == null) return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        activity.broadcastReceiver = new IabBroadcastReceiver(activity);
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // The receiver is registered only after a successful setup.
        // From Android 13 a receiver for another app's broadcast (the store's) must say so.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(activity.broadcastReceiver, broadcastFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(activity.broadcastReceiver, broadcastFilter);
        }

        Log.d("MainActivity", "Setup successful. Querying inventory.");
        try {
            // The helper allows one async operation at a time. If one is already running, the
            // query is not retried and only an error is shown.
            activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            activity.showError(activity.getString(R.string.another_async_operation));
        }
    }
}
