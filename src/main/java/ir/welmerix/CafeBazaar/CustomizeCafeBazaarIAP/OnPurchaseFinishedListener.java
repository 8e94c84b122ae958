/*
 * Receives the outcome of a buy. Success carries a new Purchase for the sku, and failure carries a
 * null purchase.
 */
package ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP;

import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.IabResult;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Purchase;

public interface OnPurchaseFinishedListener {
    void onPurchaseSuccessFinished(IabResult result, Purchase purchase);

    void onPurchaseFailureFinished(IabResult result, Purchase purchase);
}
