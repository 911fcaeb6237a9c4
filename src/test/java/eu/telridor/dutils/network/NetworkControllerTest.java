/*
 * Checks that NetworkController.hasNetwork reports true only for a connected active network. The
 * Robolectric shadow sets a connected Wi-Fi network, then a disconnected one, then no active
 * network at all.
 */
package eu.telridor.dutils.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkControllerTest {

    @Test
    public void onlyAConnectedActiveNetworkCounts() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow lets the test replace the active network info that the connectivity service
        // returns.
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkController.hasNetwork(context));
        // Same network type and availability flag as before, so only the connected state changes
        // between the two checks.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkController.hasNetwork(context));
        // With no active network the method must return false rather than fail.
        connectivity.setActiveNetworkInfo(null);
        assertFalse(NetworkController.hasNetwork(context));
    }
}
