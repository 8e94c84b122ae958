package ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers;

/**
 * An item the billing service reports as bought and not yet consumed.
 */
public class Purchase {
    private String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
