/*
 * Keeps the shared INTERNET_ON flag in step with the device, and starts a server fetch when the
 * app becomes active or the connection comes back, in both cases only when canSync allows. This
 * object registers at most one network callback, so stopMonitorInternet must run before
 * startMonitorInternet can register a new one.
 */
package com.galrerio.util.application

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.galrerio.realtime.database.RealtimeDatabaseUtil
import com.galrerio.role.GetDataRole
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ValidateSignatureUtil

/**
 * App life-cycle work: on becoming active the data of other devices is fetched; the connectivity
 * monitor keeps ParameterUtil.Network.INTERNET_ON current.
 */
object Delegate {

    /**
     * Non-null only while a callback registered by startMonitorInternet is in place; it blocks a
     * second registration and is what stopMonitorInternet unregisters.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * All three checks must pass; if any fails, no observer is configured and no fetch starts.
     */
    private fun canSync(): Boolean =
        LoginUtil.isLogged() && !LoginUtil.isServerInProcessing() && ValidateSignatureUtil.isValidSignature()

    fun applicationDidBecomeActive(getDataRole: GetDataRole) {
        // The flag is refreshed before the check, so it is current even when no sync follows.
        ParameterUtil.Network.INTERNET_ON = ParameterUtil.Network.isInternetAvailable()
        if (canSync()) {
            // Runs on every activation that passes canSync, so the observer is configured again
            // each time.
            RealtimeDatabaseUtil.configureObserver(getDataRole)
            getDataRole.startGetToServer(false, null)
        }
    }

    fun applicationWillResignActive() {
        ParameterUtil.Block.freeClick()
    }

    fun startMonitorInternet(context: Context, getDataRole: GetDataRole) {
        ParameterUtil.Network.INTERNET_ON = ParameterUtil.Network.isInternetAvailable()
        // The flag above is refreshed even when monitoring is already running; a repeated call
        // adds no callback.
        if (networkCallback != null) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // A fetch starts only on an off-to-on change, so another network becoming
                // available while already online starts none.
                val wasOff = !ParameterUtil.Network.INTERNET_ON
                ParameterUtil.Network.INTERNET_ON = true
                if (wasOff && canSync()) {
                    getDataRole.startGetToServer(false, null)
                }
            }

            override fun onLost(network: Network) {
                // The state is rechecked rather than set to false, since another network may still
                // be connected when one is lost.
                ParameterUtil.Network.INTERNET_ON = ParameterUtil.Network.isInternetAvailable()
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            manager.registerNetworkCallback(request, callback)
            // The callback is kept only after a successful registration; on failure the field
            // stays null, so a later call can try again.
            networkCallback = callback
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopMonitorInternet(context: Context) {
        val callback = networkCallback ?: return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            manager.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when unregistering threw, so the next startMonitorInternet registers
        // afresh.
        networkCallback = null
    }
}
