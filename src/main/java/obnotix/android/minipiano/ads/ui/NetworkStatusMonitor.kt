/*
 * Polls a ConnectivityManager in a background coroutine and exposes the result as the read-only
 * online flag. The init block starts a loop in the given scope and dispatcher that sets online
 * from isOffline and then waits one interval. The flag can therefore lag a real change by up to
 * one interval.
 */
package obnotix.android.minipiano.ads.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import obnotix.android.shared.tools.analytics.AnalyticsLog

class NetworkStatusMonitor(private val connectivityManager: ConnectivityManager?, private val scope: CoroutineScope, private val dispatcher: CoroutineDispatcher, private val interval: Duration) {
    /**
     * Stays false until the first poll finishes, and only the polling loop writes it.
     */
    var online = false
        private set

    init {
        // Polls every interval on the given dispatcher, until the scope is cancelled.
        scope.launch(dispatcher) {
            while (isActive) {
                online = !isOffline()
                delay(interval)
            }
        }
    }

    private fun isOffline(): Boolean {
        return try {
            // A null manager, no active network or missing capabilities all give false, which
            // means offline; only cellular, Wi-Fi or Ethernet transports count as a network.
            val hasNetwork = connectivityManager?.activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } ?: false

            !hasNetwork

        } catch (t: Throwable) {
            // Any failure is reported and treated as not offline, so online becomes true.
            AnalyticsLog.reportException(t)
            false
        }
    }
}
