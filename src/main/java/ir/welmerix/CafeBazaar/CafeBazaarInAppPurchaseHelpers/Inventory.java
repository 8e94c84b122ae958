/*
 * Keeps purchases in a map keyed by sku, so adding a second purchase with the same sku replaces
 * the first.
 */
package ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the billing service reported, by sku.
 */
public class Inventory {
    private Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        // Null for an sku that is not held.
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
