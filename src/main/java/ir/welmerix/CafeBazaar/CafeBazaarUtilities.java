package ir.welmerix.CafeBazaar;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the Cafe Bazaar store app, which serves the in-app billing.
 */
public class CafeBazaarUtilities {
    public static final String CAFE_BAZAAR_PACKAGE_NAME = "com.farsitel.bazaar";

    /**
     * Asks the package manager for the store app's package.
     */
    public static boolean isCafeBazaarInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CAFE_BAZAAR_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
