/*
 * Answers whether the device currently has a connected active network, using ConnectivityManager
 * through a static call on a class that cannot be instantiated.
 */
package eu.telridor.dutils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkController {

    private NetworkController() {
    }

    /**
     * False when offline or when ACCESS_NETWORK_STATE is not granted.
     */
    public static boolean hasNetwork(Context context) {
        try {
            final ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or a null active network both end in false rather than
            // an exception.
            final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
