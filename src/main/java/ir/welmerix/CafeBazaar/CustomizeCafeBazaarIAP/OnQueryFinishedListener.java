/*
 * CafeBazaarPurchaseHelper calls only onQuerySuccess, passing an Inventory of the skus the user
 * owns.
 */
package ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP;

import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.IabResult;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Inventory;

public interface OnQueryFinishedListener {
    void onQuerySuccess(IabResult result, Inventory inventory);

    void onQueryFailureFinished(IabResult result, Inventory inv);
}
