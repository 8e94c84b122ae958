package ir.welmerix.CafeBazaar.CustomizeCafeBazaarIAP;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.IabResult;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Inventory;
import ir.welmerix.CafeBazaar.CafeBazaarInAppPurchaseHelpers.Purchase;
import ir.welmerix.CafeBazaar.CafeBazaarUtilities;

/**
 * Talks to the store's in-app billing service: setup, the inventory of owned items, buying and
 * consuming. Every answer reaches its listener later on the main thread, and none after dispose().
 */
public class CafeBazaarPurchaseHelper {
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private InAppBillingService service;
    private boolean disposed;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Connects to the billing service. It fails when the store app is not installed or billing is
     * not supported.
     */
    public void startSetup(Context context, final OnSetupSuccessFinishedListener listener) {
        if (CafeBazaarUtilities.isCafeBazaarInstalled(context)) {
            service = new InAppBillingService();
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (service != null && service.isBillingSupported() == InAppBillingService.RESULT_OK) {
                    listener.onSetupSuccessFinished(new IabResult(InAppBillingService.RESULT_OK, "Setup successful."));
                } else {
                    listener.onSetupFailureFinished(new IabResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                }
            }
        });
    }

    /**
     * Reads the items the user owns and has not consumed yet.
     */
    public void queryInventoryAsync(final OnQueryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (String sku : service.getPurchases()) {
            inventory.addPurchase(new Purchase(sku));
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onQuerySuccess(new IabResult(InAppBillingService.RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public boolean isUserBuyItBefore(Inventory inventory, String sku) {
        return inventory.hasPurchase(sku);
    }

    /**
     * Buys sku. The purchase succeeds only when the billing service reports it paid. The request
     * code and payload belong to the store's purchase screen, which this service does not open.
     */
    public void buy(final String sku, int requestCode, String payload, final OnPurchaseFinishedListener listener) {
        final int response = service.buy(sku);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (response == InAppBillingService.RESULT_OK) {
                    listener.onPurchaseSuccessFinished(new IabResult(response, "Success"), new Purchase(sku));
                } else {
                    listener.onPurchaseFailureFinished(new IabResult(response, "Purchase not paid."), null);
                }
            }
        });
    }

    /**
     * Uses up an owned item so that it can be bought again.
     */
    public void consume(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final int response = service.consume(purchase.getSku());
        deliver(new Runnable() {
            @Override
            public void run() {
                if (response == InAppBillingService.RESULT_OK) {
                    listener.onConsumeSuccessFinishedListener(purchase, new IabResult(response, "Successful consume of sku " + purchase.getSku()));
                } else {
                    listener.onConsumeFailureFinishedListener(purchase, new IabResult(response, "Error consuming sku " + purchase.getSku()));
                }
            }
        });
    }

    /**
     * No store screen is started for a result, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Disconnects; answers still pending are dropped.
     */
    public void dispose() {
        disposed = true;
        service = null;
    }

    private void deliver(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }
}
