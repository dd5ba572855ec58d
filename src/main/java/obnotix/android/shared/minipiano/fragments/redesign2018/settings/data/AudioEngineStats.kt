/*
 * Reports the sampler player's engine, audio API, sample rate and buffer size as one line of text.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.data

import android.content.Context
import nativesampler.NativeSampler

/** A readable description of the audio stream that the sampler plays through. */
class AudioEngineStats(private val context: Context) {
    fun getLabel(): String {
        val player = NativeSampler.getInstance(context).player()
        // For example, a 48000 Hz stream with a 192-frame buffer gives "<engine> (<api>), 48000
        // Hz, 192 frames".
        return "${player.playerEngine()} (${player.audioApi()}), ${player.sampleRate()} Hz, " +
            "${player.bufferSizeInFrames()} frames"
    }
}
