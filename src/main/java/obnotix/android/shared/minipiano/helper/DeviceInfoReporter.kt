/*
 * Reads the audio settings of the native sampler's player and sends them to the analytics tracker
 * as one tag record. Any Exception thrown while getting the sampler, reading a setting or tracking
 * goes to AnalyticsLog instead of the caller, and nothing is tracked for that call.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import nativesampler.NativeSampler
import nativesampler.NativeSamplerProvider
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker
import obnotix.android.shared.tools.analytics.statsd.SamplerStatsdTags

/**
 * Reports audio player information to analytics.
 */
class DeviceInfoReporter(
    private val context: Context,
    private val analyticsSink: AnalyticsTracker
) {

    suspend fun reportDeviceInfo() {
        try {
            val sampler: NativeSampler = NativeSamplerProvider.getSampler(context)
            val player = sampler.player()

            // Rate and buffer size are sent as strings, the other values as the player returns
            // them.
            analyticsSink.track(
                // A Java constructor takes its arguments by position: rate, buffer size, engine,
                // audio API, sample cache, underruns, thread affinity.
                SamplerStatsdTags(
                    player.sampleRate().toString(),
                    player.bufferSizeInFrames().toString(),
                    player.playerEngine(),
                    player.audioApi(),
                    sampler.hasSampleCache(),
                    player.underrunCount(),
                    player.cpuAffinity().isNotEmpty()
                )
            )
        } catch (e: Exception) {
            // Only Exception subclasses are caught, so an Error still reaches the caller.
            AnalyticsLog.reportException(e)
        }
    }
}
