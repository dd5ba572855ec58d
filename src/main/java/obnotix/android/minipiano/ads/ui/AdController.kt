/*
 * Links the scheduler, the loader and analytics for one banner, and launches each load or tracking
 * call on its own IO scope.
 */
package obnotix.android.minipiano.ads.ui

import android.content.Context
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

/**
 * Drives one banner: each refresh asks the loader for an ad as the network monitor last saw the
 * network, and the loader's ad events go to analytics.
 */
class AdController(
    private val networkStatusMonitor: NetworkStatusMonitor,
    private val adLoader: WeakReference<AdLoader>,
    private val activity: WeakReference<Context>,
    private val analyticsTracker: AnalyticsTracker,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * SupervisorJob keeps one failed load or tracking call from cancelling the scope for the ones
     * that follow.
     */
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())

    /**
     * The AdScheduler callback. Nothing loads once the activity or the loader is gone.
     */
    fun onAdRefreshEvent(isRefresh: Boolean) {
        if (activity.get() == null) return
        val loader = adLoader.get() ?: return
        // The network state is read now, at the refresh, not later when the launched load runs.
        val online = networkStatusMonitor.online
        scope.launch { loader.loadAd(online, isRefresh) }
    }

    fun onAdEvent(event: AdEvent) {
        // The event is tracked under its name with "Ad " in front.
        scope.launch { analyticsTracker.trackEvent("Ad ${event.name}") }
    }
}
