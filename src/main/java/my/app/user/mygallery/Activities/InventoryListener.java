/*
 * Turns the billing inventory result into subscription state on Main3Activity and into the saved
 * ad and space preferences. After checking that the helper still exists and the query succeeded,
 * it looks up six subscription SKUs, records the first auto-renewing one as currentSku, sets
 * hasSubscribed through consumePurchase over four of them, refreshes the icon, writes the
 * preferences and finally reveals the content.
 */
package my.app.user.mygallery.Activities;

import android.util.Log;

import app.gallery.billing.IabHelper;
import app.gallery.billing.IabResult;
import app.gallery.billing.Inventory;
import app.gallery.billing.Purchase;

import my.app.user.mygallery.R;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final Main3Activity activity;

    InventoryListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d("MainActivity", "Query inventory finished.");

        // If iabHelper has been set to null, the result is dropped and nothing on the activity is
        // changed.
        if (activity.iabHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            activity.showError(activity.getString(R.string.failed_to_query_inventory) + result);
            return;
        }

        Log.d("MainActivity", "Query inventory was successful.");
        // Check which of the subscriptions the user owns.
        Purchase oneGb = inventory.getPurchase("one_gb");
        Purchase twoGb = inventory.getPurchase("two_gb");
        Purchase fourGb = inventory.getPurchase("four_gb");
        Purchase eightGb = inventory.getPurchase("eight_gb");
        Purchase oneHundredMonthly = inventory.getPurchase("one_hundred_monthly");
        Purchase unLimitedYearly = inventory.getPurchase("unlimited_yearly");


        // The chain checks the SKUs in the listed order and stops at the first owned,
        // auto-renewing one; e.g. auto-renewing two_gb and eight_gb purchases give currentSku
        // "two_gb". subscriptionExpired is set true whenever such a purchase is found and false
        // otherwise, with an empty currentSku.
        if (oneGb != null && oneGb.isAutoRenewing()) {
            activity.currentSku = "one_gb";
            activity.subscriptionExpired = true;
        } else if (twoGb != null && twoGb.isAutoRenewing()) {
            activity.currentSku = "two_gb";
            activity.subscriptionExpired = true;
        } else if (fourGb != null && fourGb.isAutoRenewing()) {
            activity.currentSku = "four_gb";
            activity.subscriptionExpired = true;
        } else if (eightGb != null && eightGb.isAutoRenewing()) {
            activity.currentSku = "eight_gb";
            activity.subscriptionExpired = true;
        } else if (oneHundredMonthly != null && oneHundredMonthly.isAutoRenewing()) {
            activity.currentSku = "one_hundred_monthly";
            activity.subscriptionExpired = true;
        } else if (unLimitedYearly != null && unLimitedYearly.isAutoRenewing()) {
            activity.currentSku = "unlimited_yearly";
            activity.subscriptionExpired = true;
        } else {
            activity.currentSku = "";
            activity.subscriptionExpired = false;
        }

        // Short-circuit evaluation calls consumePurchase in the same SKU order only until one
        // returns true; one_hundred_monthly and unlimited_yearly are not passed to it, so they
        // never make hasSubscribed true here.
        activity.hasSubscribed = (oneGb != null && activity.consumePurchase(oneGb))
                || (twoGb != null && activity.consumePurchase(twoGb))
                || (fourGb != null && activity.consumePurchase(fourGb))
                || (eightGb != null && activity.consumePurchase(eightGb));

        Log.d("MainActivity", "User " + (activity.hasSubscribed ? "HAS" : "DOES NOT HAVE") + " infinite gas subscription.");


        activity.updateSubscribeIcon();

        // Ads are turned on only when both flags are false. userAvailableSpace is then written as
        // 100 if it differs; getFloat returns 0 for an absent key, so a missing value is written
        // as 100 too.
        if (!activity.hasSubscribed && !activity.subscriptionExpired) {
            Main3Activity.prefs.edit().putBoolean("ShowTheAds", true).apply();
            if (Main3Activity.prefs.getFloat("userAvailableSpace",0) != 100) {
                Main3Activity.prefs.edit().putFloat("userAvailableSpace", 100).apply();
            }
        } else {
            Main3Activity.prefs.edit().putBoolean("ShowTheAds", false).apply();
        }

        // Content is revealed only on this success path; the two early returns leave it as it was.
        activity.setContentHidden(false);
        Log.d("MainActivity", "Initial inventory query finished; enabling main UI.");
    }
}
