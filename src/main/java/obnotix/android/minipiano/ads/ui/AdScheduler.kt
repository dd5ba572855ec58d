/*
 * Runs one refresh loop in the given scope: the first request goes at once, then one follows each
 * interval.
 */
package obnotix.android.minipiano.ads.ui

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * Asks for a banner at start (onAdRefreshEvent(false)) and for a new one each time the interval
 * has passed (onAdRefreshEvent(true)), until stopped.
 */
class AdScheduler(
    private val interval: Duration,
    private val onAdRefreshEvent: (Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val pianoPreferences: PianoPreferences,
) {
    private var job: Job? = null

    fun start() {
        // Restarting cancels the old loop, so two loops never run at the same time.
        job?.cancel()
        job = scope.launch {
            onAdRefreshEvent(false)
            while (isActive) {
                // With a 30 s interval, requests go at 0 s, 30 s, 60 s and on; cancelling ends the
                // loop inside delay.
                delay(interval)
                onAdRefreshEvent(true)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
