/*
 * Receives the outcome of consuming a purchase. It gets the purchase and a result that carries the
 * service's response code.
 */
package ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP;

import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.IabResult;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Purchase;

public interface OnConsumeFinishedListener {
    void onConsumeSuccessFinishedListener(Purchase purchase, IabResult result);

    void onConsumeFailureFinishedListener(Purchase purchase, IabResult result);
}
