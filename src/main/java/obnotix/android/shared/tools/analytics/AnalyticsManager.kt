/*
 * Connects the injected analytics backend and tracker to two boolean flows, once per process. The
 * toggle flow initializes the backend and sets AnalyticsLog's enabled flag, and the consent flow
 * switches the tracker on or off. Both collectors run for the process lifetime on an IO scope.
 */
package obnotix.android.shared.tools.analytics

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker
import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource

object AnalyticsManager : KoinComponent {
    /**
     * SupervisorJob stops one failing collector from cancelling the other.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var initialized = false

    @JvmStatic
    fun start(
        context: Context,
        consentFlow: Flow<Boolean>,
        toggleFlow: Flow<Boolean>,
        config: StatsdTagSource,
        debug: Boolean
    ) {
        // Later calls return here, so flows and config passed after the first call are ignored.
        if (initialized) return
        initialized = true

        val backendLazy = inject<AnalyticsBackend>()
        scope.launch {
            // collectLatest cancels an unfinished initialize when a newer value arrives, and each
            // true value runs initialize again.
            toggleFlow.collectLatest { enabled ->
                if (enabled) {
                    backendLazy.value.initialize(context, debug)
                    config.getTag()?.let { tag ->
                        backendLazy.value.addTabEntry("DistributionPoint", "AppInChina", tag)
                    }
                }
                AnalyticsLog.enabled = enabled
            }
        }
        // The backend is resolved on the caller's thread, so AnalyticsLog holds it even before the
        // toggle flow emits.
        AnalyticsLog.backend = backendLazy.value

        val trackerLazy = inject<AnalyticsTracker>()
        trackerLazy.value.initialize()
        scope.launch {
            consentFlow.collectLatest { enabled ->
                trackerLazy.value.setEnabled(enabled)
            }
        }
    }
}
