/*
 * Handles the end of a purchase flow on Main3Activity. Failures and purchases that consumePurchase
 * rejects show an error and reveal the content. A purchase of one of the six subscription SKUs
 * shows thanks, stores a space allowance, turns ads off and updates the subscription fields and
 * icon. A purchase of any other SKU is only logged, and setContentHidden is not called for it.
 */
package my.app.user.mygallery.Activities;

import android.util.Log;

import app.gallery.billing.IabHelper;
import app.gallery.billing.IabResult;
import app.gallery.billing.Purchase;

import my.app.user.mygallery.R;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final Main3Activity activity;

    PurchaseFinishedListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d("MainActivity", "Purchase finished: " + result + ", purchase: "
                + purchase);

        // if we were disposed of in the meantime, quit.
        if (activity.iabHelper == null) return;

        // The error text is built from the result's string form.
        if (result.isFailure()) {
            activity.showError("Error purchasing: " + result);
            activity.setContentHidden(false);
            return;
        }

        // consumePurchase decides whether the purchase is accepted; a false result is reported as
        // failed verification.
        if (!activity.consumePurchase(purchase)) {
            activity.showError(activity.getString(R.string.verfication_failed));
            activity.setContentHidden(false);
            return;
        }

        Log.d("MainActivity", "Purchase successful.");

        if (purchase.getSku().equals("one_gb") || purchase.getSku().equals("two_gb") ||
                purchase.getSku().equals("four_gb") || purchase.getSku().equals("eight_gb") ||                purchase.getSku().equals("one_hundred_monthly") || purchase.getSku().equals("unlimited_yearly")) {

            // bought the My Gallery subscription
            Log.d("MainActivity", "My Gallery subscription purchased.");
            activity.showAlert(activity.getString(R.string.thanks_for_subscribing));
            // Each SKU maps to a fixed userAvailableSpace: one_gb 2000, two_gb 4000, four_gb 8000,
            // eight_gb 16000, one_hundred_monthly 50000, unlimited_yearly 100000. At most one of
            // these ifs matches, since each compares the same SKU against a different string.
            if(purchase.getSku().equals("one_gb")){
                Main3Activity.prefs.edit().putFloat("userAvailableSpace",2000).apply();
                Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
            }
            if(purchase.getSku().equals("two_gb")){
                Main3Activity.prefs.edit().putFloat("userAvailableSpace",4000).apply();
                Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
            }
            if(purchase.getSku().equals("four_gb")){
                Main3Activity.prefs.edit().putFloat("userAvailableSpace",8000).apply();
                Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
            }
            if(purchase.getSku().equals("eight_gb")){
                Main3Activity.prefs.edit().putFloat("userAvailableSpace",16000).apply();
                Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
            }
            if(purchase.getSku().equals("one_hundred_monthly")){
                Main3Activity.prefs.edit().putFloat("userAvailableSpace",50000).apply();
                Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
            }
            if(purchase.getSku().equals("unlimited_yearly")){
                Main3Activity.prefs.edit().putFloat("userAvailableSpace",100000).apply();
                Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
            }

            // subscriptionExpired copies isAutoRenewing, the same meaning InventoryListener gives
            // it when it finds an auto-renewing purchase.
            activity.hasSubscribed = true;
            activity.subscriptionExpired = purchase.isAutoRenewing();
            activity.currentSku = purchase.getSku();
            activity.updateSubscribeIcon();
            activity.setContentHidden(false);
        }
    }
}
