/*
 * IabHelper fills the sku-keyed HashMap directly, and a lookup of an unowned or null sku returns
 * null.
 */
package app.gallery.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Returns null when the sku is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
