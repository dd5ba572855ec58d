/*
 * Rebuilds the native sampler from the stored preferences, then reloads the instruments into it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.data

import android.content.Context
import nativesampler.NativeSampler
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * Restarts the sampler after the audio-engine setting changed: it is configured again and the
 * instruments are reloaded. Blocking; called off the main thread.
 */
class AudioEngineRestarter(
    private val context: Context,
    private val preferences: PianoPreferences,
    private val audioEngine: AudioEngine,
) {
    /**
     * The sampler settings come from preferences, so the changed setting must already be saved
     * before this runs.
     */
    fun sync(useNewAudioEngine: Boolean) {
        // The order is release, then configure, then reload, so instruments are loaded only after
        // the sampler has its new settings.
        NativeSampler.getInstance(context).releaseAll()
        NativeSampler.getInstance(context).configure(preferences.samplerSettings())
        audioEngine.reloadInstruments()
    }
}
