/*
 * Stand-in for the Play billing service (in-app billing, com.android.vending.billing) that
 * app.gallery.billing.IabHelper talks to. The real service can't be had here. This one answers
 * unpaid: the user owns nothing, and a purchase request ends unpaid. Only a test's own call to
 * setOwned marks a sku as bought and paid.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final Set<String> owned = new LinkedHashSet<>();

    private BillingService() {
    }

    /**
     * For tests only: marks the sku as bought and paid.
     */
    public static synchronized void setOwned(String sku) {
        owned.add(sku);
    }

    /**
     * For tests only: undoes setOwned, so the user owns nothing again.
     */
    public static synchronized void clearOwned() {
        owned.clear();
    }

    /**
     * The skus the user owns.
     */
    public static synchronized List<String> getPurchases() {
        return new ArrayList<>(owned);
    }

    /**
     * Asks to buy the sku. Nobody pays here, so only a sku already paid answers RESULT_OK.
     */
    public static synchronized int buy(String sku) {
        return owned.contains(sku) ? RESULT_OK : RESULT_USER_CANCELED;
    }
}
