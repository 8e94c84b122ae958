/*
 * Stand-in for the Cafe Bazaar store's in-app billing service (the IInAppBillingService that the
 * store app serves to bound apps). It is not the store: it answers unpaid. Nothing is owned and
 * no purchase is paid. Only test code may flip it to paid, through the package-private field
 * {@link #paid} from a test class in this package.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Whether a purchase gets paid. False here; only a test in this package may set it. */
    static boolean paid = false;

    /** Items bought and not yet consumed (only ever filled while {@link #paid} is set). */
    static final Set<String> owned = new LinkedHashSet<>();

    public int isBillingSupported() {
        return RESULT_OK;
    }

    /** The skus of the items owned: none unless a test set {@link #paid}. */
    public List<String> getPurchases() {
        return paid ? new ArrayList<>(owned) : new ArrayList<String>();
    }

    /** A purchase of sku. Unpaid, it answers {@link #RESULT_USER_CANCELED} and owns nothing. */
    public int buy(String sku) {
        if (!paid) {
            return RESULT_USER_CANCELED;
        }
        owned.add(sku);
        return RESULT_OK;
    }

    public int consume(String sku) {
        return paid && owned.remove(sku) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
