/*
 * Runs the subscription operations against BillingService by posting each one as a Runnable to a
 * main-looper handler. queryInventoryAsync and launchSubscriptionPurchaseFlow first claim the
 * single asyncOperation slot through startAsync. Their posted task frees the slot before calling
 * the listener. startSetup takes no slot and always reports success.
 */
package app.gallery.billing;

import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

/**
 * Talks to the billing service for the subscriptions. One asynchronous operation runs at a time,
 * and each listener is called on the main thread after the call that started it has returned.
 */
public class IabHelper {
    /**
     * Any other value from BillingService.buy makes IabResult.isSuccess return false.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
    }

    /**
     * Thrown when an operation starts while another one is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The running operation, or null when none runs.
     */
    String asyncOperation;

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // If this throws, nothing is posted and the running operation keeps the slot.
        startAsync("refresh inventory");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                for (String sku : BillingService.getPurchases()) {
                    // Every returned sku is marked auto-renewing, and a sku listed twice just
                    // overwrites its map entry.
                    inventory.purchases.put(sku, new Purchase(sku, true));
                }
                // The slot is cleared before the listener runs, so the listener can start the next
                // operation without getting IabAsyncInProgressException.
                asyncOperation = null;
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(final String sku, final OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A non-zero response ends with a null purchase. Zero yields a Purchase for the
                // requested sku.
                int response = BillingService.buy(sku);
                asyncOperation = null;
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onIabPurchaseFinished(new IabResult(response, "Purchase not paid."), null);
                    return;
                }
                listener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(sku, true));
            }
        });
    }

    /**
     * Example: while "refresh inventory" runs, a purchase call throws with both names in the
     * message and leaves asyncOperation unchanged.
     */
    private void startAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }
}
