/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach system services. checkIfHasNetwork uses it to report whether any network known to the
 * ConnectivityManager advertises internet capability, and returns false before onCreate has run.
 */
package ir.ixtazo

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class App : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: App? = null
            private set

        fun checkIfHasNetwork(): Boolean {
            val app = instance ?: return false
            val service = app.getSystemService(Context.CONNECTIVITY_SERVICE)
            val connectivityManager = service as ConnectivityManager
            val networks = connectivityManager.allNetworks
            return networks.any { it.isOnline(connectivityManager) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}

/**
 * Null capabilities, such as for a network that disappeared after being listed, count as offline
 * through the == true comparison.
 */
private fun Network.isOnline(connectivityManager: ConnectivityManager): Boolean {
    return connectivityManager.getNetworkCapabilities(this)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
