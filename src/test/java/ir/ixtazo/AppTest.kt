/*
 * Checks App.checkIfHasNetwork against Robolectric's ConnectivityManager in three states: no
 * networks, a connected Wi-Fi network with no capabilities, and that same network with the
 * internet capability. Only the last state counts as having a network.
 */
package ir.ixtazo

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun hasNetworkOnlyWithInternetCapability() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // Clearing first removes any network already registered, so the first check sees none.
        connectivity.clearAllNetworks()
        assertFalse(App.checkIfHasNetwork())
        val network = ShadowNetwork.newInstance(7)
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // A connected NetworkInfo alone is not enough; the answer rests on the network's
        // capabilities.
        assertFalse(App.checkIfHasNetwork())
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        connectivity.setNetworkCapabilities(network, capabilities)
        assertTrue(App.checkIfHasNetwork())
    }
}

/** Outside Robolectric no App is ever created: the JVM's own App class has no instance. */
class AppBeforeCreateTest {
    @Test
    fun noNetworkBeforeAppIsCreated() = assertFalse(App.checkIfHasNetwork())
}
