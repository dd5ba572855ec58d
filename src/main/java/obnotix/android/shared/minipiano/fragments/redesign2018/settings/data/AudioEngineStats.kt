package obnotix.android.shared.minipiano.fragments.redesign2018.settings.data

import android.content.Context
import nativesampler.NativeSampler

/**
 * A readable report of the audio engine in use: engine, audio API, sample rate, buffer size and
 * underruns, one per line (shown in settings and sent with feedback).
 */
class AudioEngineStats(private val context: Context) {
    fun getLabel(): String {
        val player = NativeSampler.getInstance(context).player()
        return listOfNotNull(
            "Engine: ${player.playerEngine()} (${player.audioApi()})",
            "Sample rate: ${player.sampleRate()} Hz",
            "Buffer: ${player.bufferSizeInFrames()} frames",
            player.underrunCount()?.let { "Underruns: $it" },
        ).joinToString("\n")
    }
}
