package ir.welmerix.WebService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state is read once per call, so a connection that drops right after this check is not
 * noticed here.
 */
public class NetworkHelper {

    /**
     * Check if network (internet) is connected or not.
     *
     * @param context Current context
     * @return Network connected state
     */

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo mMobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Mobile data is checked first, and Wi-Fi only when mobile is missing or not connected.
        // Any other network type counts as offline.
        if (mMobileNetwork != null && mMobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
            // Mobile data is connected
            return true;
        } else {
            NetworkInfo mWifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifiNetwork != null && mWifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
                // WIFI is connected
                return true;
            }
        }
        return false;
    }

}
