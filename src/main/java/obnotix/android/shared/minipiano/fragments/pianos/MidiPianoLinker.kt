/*
 * Connects a touch piano to the audio engine's MIDI event stream in both directions. linkPiano
 * starts a coroutine that collects audioEngine.midiEvents. For notes that did not come from the
 * touchscreen, it marks the piano's keys pressed or released, and it tells the fragment about each
 * note on the main thread. NoteEventRelay turns touch presses and releases into NoteOn/NoteOff
 * events, tagged KeyboardTouch, and emits them into that same stream. The two scopes are separate,
 * so unlinking cancels only the collector and never pending touch emissions.
 */
package obnotix.android.shared.minipiano.fragments.pianos

import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.NoteOffInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.NoteOnInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.DispatcherProvider
import obnotix.android.shared.visualpiano.abstracts.KeyEventListener
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano

/**
 * The fragment given here receives the onKeyRangeChanged callbacks from the collector;
 * NoteEventRelay takes its own fragment for channel lookup.
 */
class MidiPianoLinker(val fragment: PianoFragment) : KoinComponent {
    private val audioEngine: AudioEngine by inject<AudioEngine>()
    private val preferences: PianoPreferences by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    // For collecting incoming MIDI events onto the piano
    private var scope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher())

    // For sending MIDI events from key presses/key lifts
    private var ioScope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher())

    /// Stops forwarding MIDI events to the piano
    fun unlinkPiano() {
        AnalyticsLog.logBreadcrumb("PianoFragmentKt unlinkMidiFlowToPiano()")
        // Cancel any existing work
        scope.cancel("unlinkMidiFlowToPiano()")
        // A cancelled scope cannot launch new coroutines, so a fresh one is built; without it, a
        // later linkPiano would start nothing.
        scope = CoroutineScope(SupervisorJob() + dispatcherProvider.dispatcher())
    }

    /// Forwards MIDI events to the given piano
    fun linkPiano(piano: TouchPiano) {
        // Cancel previous coroutine work, if it was ever set
        unlinkPiano()

        // This collection runs until unlinkPiano cancels scope, so at most one piano is linked at
        // a time.
        scope.launch {
            try {
                audioEngine.midiEvents.collect { value: MidiInputEvent ->
                    try {
                        if (value is MidiInputEvent.NoteOnInputEvent) {
                            val noteEvent = value.midiEvent
                            val note = noteEvent.noteValue

                            // Events from the touchscreen skip the key update here
                            if (value.source != MidiSource.KeyboardTouch) {
                                // A note with no key on this piano, for example one outside its
                                // range, skips the rest of this event, including the fragment
                                // notification, and collection carries on with the next event.
                                val key = piano.findKey(note) ?: return@collect

                                // Mark pressed on the UI
                                piano.keyContainer?.setKeyPressed(key, true)
                                // postInvalidate only schedules a redraw, so it can be called from
                                // the collector's dispatcher, which need not be the UI thread.
                                piano.postInvalidate()
                            }

                            // Notify the fragment of the pressed note, on the main thread (it may
                            // scroll the keyboard)
                            piano.post { fragment.onKeyRangeChanged(noteEvent.channel, note, true) }
                        } else if (value is NoteOffInputEvent) {
                            val noteEvent = value.midiEvent
                            val note = noteEvent.noteValue

                            // Events from the touchscreen skip the key update here
                            if (value.source != MidiSource.KeyboardTouch) {
                                // As with note-on, a missing key drops the whole event, so the
                                // fragment is not told about the release either.
                                val key = piano.findKey(note) ?: return@collect

                                // Mark released on the UI
                                piano.keyContainer?.setKeyPressed(key, false)
                                piano.postInvalidate()
                            }

                            // Notify the fragment of the released note, on the main thread
                            piano.post { fragment.onKeyRangeChanged(noteEvent.channel, note, false) }
                        } else if (value is MidiInputEvent.ReleaseAllInputEvent) {
                            // Release-all clears the keys whatever their source and does not
                            // notify the fragment.
                            piano.releaseAll()
                            piano.postInvalidate()
                        }
                    } catch (e: Exception) {
                        // Catching here keeps one failing event from ending the collection; the
                        // error is reported and the next event is processed.
                        AnalyticsLog.reportException(e)
                    }
                }
            } catch (e: Exception) {
                // Cancellation is the normal way unlinkPiano stops this collector, so only other
                // failures are reported.
                if (e !is CancellationException) {
                    AnalyticsLog.reportException(e)
                }
            }
        }
    }

    /// Event sink for played notes
    inner class NoteEventRelay(
        private val fragment: PianoFragment,
    ) : KeyEventListener {
        /**
         * Work is launched on ioScope, so the touch callback returns at once and the emit happens
         * asynchronously.
         */
        override fun onKeyReleased(key: PianoKey?) {
            ioScope.launch {
                try {
                    if (key == null) return@launch
                    // The preference transpose shifts every touched note; for example, key index
                    // 60 with transpose -2 gives MIDI note 58.
                    val midiNote: Int = key.note.index + preferences.transpose

                    // The fragment decides per key whether the note goes to one channel or to both
                    // channels 0 and 1.
                    when (val target = fragment.getKeyboardTarget(key)) {
                        is ChannelChoice.SingleChannel -> {
                            // Play over the given channel
                            audioEngine.midiEvents.emit(
                                NoteOffInputEvent(
                                    MidiSource.KeyboardTouch,
                                    NoteOff(0, target.channel, midiNote, 127),
                                )
                            )

                        }

                        is ChannelChoice.OmniChannel -> {
                            // Play over channels 0 and 1
                            audioEngine.midiEvents.emit(
                                NoteOffInputEvent(
                                    MidiSource.KeyboardTouch,
                                    NoteOff(0, 0, midiNote, 127),
                                )
                            )
                            // The second emit follows the first in the same coroutine, so the
                            // channel 0 release is emitted before the channel 1 release.
                            audioEngine.midiEvents.emit(
                                NoteOffInputEvent(
                                    MidiSource.KeyboardTouch,
                                    NoteOff(0, 1, midiNote, 127),
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any failure is reported and that event is dropped; later touches still emit
                    // because ioScope uses a SupervisorJob.
                    AnalyticsLog.reportException(e)
                }
            }
        }

        /**
         * The velocity and isPressed from the touch go into the input event wrapper, while the
         * NoteOn itself always carries velocity 127.
         */
        override fun onKeyPressed(key: PianoKey?, velocity: Float, isPressed: Boolean) {
            ioScope.launch {
                try {
                    // A null key emits nothing, so no sound is produced and the collector sees no
                    // event.
                    if (key == null) return@launch
                    val midiNote: Int = key.note.index + preferences.transpose

                    when (val target = fragment.getKeyboardTarget(key)) {
                        is ChannelChoice.SingleChannel -> {
                            // Play over the given channel
                            audioEngine.midiEvents.emit(
                                NoteOnInputEvent(
                                    isPressed,
                                    velocity,
                                    MidiSource.KeyboardTouch,
                                    NoteOn(0, target.channel, midiNote, 127),
                                )
                            )
                        }

                        is ChannelChoice.OmniChannel -> {
                            // Play over channels 0 and 1
                            audioEngine.midiEvents.emit(
                                NoteOnInputEvent(
                                    isPressed,
                                    velocity,
                                    MidiSource.KeyboardTouch,
                                    NoteOn(0, 0, midiNote, 127),
                                )
                            )
                            // In omni mode one touch yields two note-on events, so the collector
                            // notifies the fragment twice, once for channel 0 and once for channel
                            // 1.
                            audioEngine.midiEvents.emit(
                                NoteOnInputEvent(
                                    isPressed,
                                    velocity,
                                    MidiSource.KeyboardTouch,
                                    NoteOn(0, 1, midiNote, 127),
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // As with releases, a failed press is reported and dropped without affecting
                    // other launched emissions.
                    AnalyticsLog.reportException(e)
                }
            }
        }
    }
}
