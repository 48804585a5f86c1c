/*
 * Exposes whether the default network is available as LiveData that keeps a connectivity callback
 * registered only while it has active observers.
 */
package com.albenex.appmerchant.Common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

class NetworkMonitor(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Follows the default network while observed.
    fun isConnected(): LiveData<Boolean> = object : LiveData<Boolean>() {
        // Uses postValue because these callbacks arrive off the main thread. Each isConnected call
        // builds a separate LiveData with its own callback.
        private val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = postValue(true)
            override fun onLost(network: Network) = postValue(false)
        }

        override fun onActive() = connectivityManager.registerDefaultNetworkCallback(callback)
        override fun onInactive() = connectivityManager.unregisterNetworkCallback(callback)
    }
}
