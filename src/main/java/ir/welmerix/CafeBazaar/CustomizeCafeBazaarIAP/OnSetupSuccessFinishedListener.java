/*
 * Called once setup ends, with success only when billing is supported.
 */
package ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP;

import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.IabResult;

public interface OnSetupSuccessFinishedListener {
    void onSetupSuccessFinished(IabResult result);

    void onSetupFailureFinished(IabResult result);
}
