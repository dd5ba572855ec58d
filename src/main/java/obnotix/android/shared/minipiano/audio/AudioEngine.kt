/*
 * Turns a shared stream of note events into sound on the native sampler and keeps the sampler's
 * volumes in line with the stored preferences. ensureInitialized must run before the engine plays
 * anything: it configures the sampler, loads both instruments and subscribes the player, and only
 * events emitted after that subscription are played. Instruments can be swapped later through
 * setInstruments or reloadInstruments. hasLoadFailed reports whether the native library or the
 * latest load failed.
 */
package obnotix.android.shared.minipiano.audio

import android.content.Context
import com.leff_shadowed.midi.event.Controller
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.ProgramChange
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import nativesampler.NativeSampler
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.DispatcherProvider

/**
 * Plays the note events of the app: touches on the drawn keys and external MIDI are emitted into
 * [midiEvents], and the engine turns each into the sampler's notes, sustain and controllers
 * (channel 0 plays the primary instrument, channel 1 the secondary one).
 */
class AudioEngine(
    private val context: Context,
    private val preferences: PianoPreferences,
    dispatcherProvider: DispatcherProvider,
) {
    /** The one flow of note events; the piano linker, the recorder and the engine collect it. */
    val midiEvents = MutableSharedFlow<MidiInputEvent>(extraBufferCapacity = 1024)

    /**
     * With a SupervisorJob, a failure in the volume collector does not cancel the event collector,
     * and the reverse.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher())
    private var collector: Job? = null

    @Volatile
    private var loadFailed = false

    private val sampler: NativeSampler
        get() = NativeSampler.getInstance(context)

    /** Loads the sampler and the instruments once and starts playing the flow. */
    @Synchronized
    fun ensureInitialized() {
        // A second call returns here, and @Synchronized stops two threads from both launching a
        // collector.
        if (collector != null) return
        sampler.configure(preferences.samplerSettings())
        reloadInstruments()
        // Subscribed before this returns, so no event sent right after is missed.
        collector = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            midiEvents.collect { event ->
                try {
                    play(event)
                } catch (e: Exception) {
                    AnalyticsLog.reportException(e)
                }
            }
        }
        // The volume dialog's levels (0..200, 100 is normal); the in-app mute silences both.
        scope.launch {
            // combine waits until all three preferences have emitted, then reapplies on any
            // change. Volume 150, metronome 50 and not muted give 1.5 and 0.5; muted gives 0 to
            // both. The empty collect() only drives the block.
            combine(
                preferences.appVolumePreference().asFlow(),
                preferences.metronomeVolumePreference().asFlow(),
                preferences.manualMutePreference().asFlow(),
            ) { volume, metronomeVolume, muted ->
                sampler.setVolume(if (muted) 0f else volume / 100f)
                sampler.setMetronomeVolume(if (muted) 0f else metronomeVolume / 100f)
            }.collect()
        }
    }

    /**
     * True when the native library is missing or when either channel failed in the latest
     * setInstruments call.
     */
    fun hasLoadFailed(): Boolean = !NativeSampler.isLibraryLoaded() || loadFailed

    /** The played-note stream that the recorder taps. */
    fun getNoteEventSource(): SharedFlow<MidiInputEvent> = midiEvents

    fun setInstruments(primary: Int, secondary: Int) {
        // The non-short-circuit and loads channel 1 even when channel 0 fails, and loadFailed
        // reflects only this call.
        val loaded = sampler.loadInstrument(0, primary) and sampler.loadInstrument(1, secondary)
        loadFailed = !loaded
    }

    fun reloadInstruments() {
        setInstruments(preferences.getPrimaryInstrument(), preferences.getSecondaryInstrument())
    }

    private fun play(event: MidiInputEvent) {
        // A NoteOn channel event with velocity 0 ends the note, as in MIDI. A ProgramChange loads
        // an instrument straight onto its channel without touching loadFailed. Other channel
        // events and OtherInputEvent are ignored.
        when (event) {
            is MidiInputEvent.NoteOnInputEvent -> {
                // The velocity is scaled by 127 and kept within 1..127. For example, 0.5 gives
                // 63.5, rounded to 64; 0 is raised to 1 so the note still sounds; 1.2 gives 152,
                // cut to 127.
                val velocity = (event.velocity * 127).roundToInt().coerceIn(1, 127)
                sampler.noteOn(event.midiEvent.channel, event.midiEvent.noteValue, velocity)
            }
            is MidiInputEvent.NoteOffInputEvent ->
                sampler.noteOff(event.midiEvent.channel, event.midiEvent.noteValue)
            is MidiInputEvent.SustainInputEvent -> sampler.setSustain(event.down)
            is MidiInputEvent.ReleaseAllInputEvent -> sampler.releaseAll()
            is MidiInputEvent.ChannelInputEvent -> when (val midi = event.midiEvent) {
                // A note that comes as a channel event still sounds.
                is NoteOn ->
                    if (midi.velocity == 0) sampler.noteOff(midi.channel, midi.noteValue)
                    else sampler.noteOn(midi.channel, midi.noteValue, midi.velocity)
                is NoteOff -> sampler.noteOff(midi.channel, midi.noteValue)
                is Controller -> sampler.controller(midi.channel, midi.controllerType, midi.value)
                is ProgramChange -> sampler.loadInstrument(midi.channel, midi.programNumber)
                else -> {}
            }
            is MidiInputEvent.OtherInputEvent -> {}
        }
    }
}
