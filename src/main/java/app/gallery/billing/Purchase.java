/*
 * The value's fields are set once in the package-private constructor. IabHelper always calls that
 * constructor with autoRenewing true, so every instance it creates reports auto-renewing.
 */
package app.gallery.billing;

/**
 * One owned subscription as the billing service reports it.
 */
public class Purchase {
    final String sku;
    final boolean autoRenewing;

    Purchase(String sku, boolean autoRenewing) {
        this.sku = sku;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ", autoRenewing:" + autoRenewing + ")";
    }
}
