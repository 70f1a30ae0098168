// Host stand-in (test scope; a global shadow listed in src/test/resources/robolectric.properties): the
// device's network. Robolectric's default network is connected but lacks NET_CAPABILITY_INTERNET; a phone
// on Wi-Fi or mobile data has it, so here the networks answer with it. The REST and Firebase stand-ins
// stay on loopback.
package com.galrerio.host

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

@Implements(ConnectivityManager::class)
class HostConnectivityManager : ShadowConnectivityManager() {

    @Implementation
    override fun getNetworkCapabilities(network: Network?): NetworkCapabilities? =
        super.getNetworkCapabilities(network)?.also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
