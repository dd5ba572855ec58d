/*
 * Turns raw external MIDI bytes into app input events and passes them to the audio engine's
 * midiEvents stream. processBytes parses a byte slice into one or more events and applies
 * transpose, velocity scaling and the stored controller adjustments. It then hands each wrapped
 * event to routeEvent. routeEvent chooses a channel layout from the keyboard layout preference and
 * may emit a channel-1 clone beside, or instead of, the original. The adjustment list is shared
 * state: it is refreshed from the store's flow on an IO coroutine and read on each controller
 * event.
 */
package obnotix.android.shared.minipiano.midi

import com.leff_shadowed.midi.event.ChannelEvent
import com.leff_shadowed.midi.event.Controller
import com.leff_shadowed.midi.event.MidiEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import java.io.ByteArrayInputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.ChannelInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.NoteOffInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.NoteOnInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.OtherInputEvent
import nl.obnotix.android.shared.miditools.events.MidiInputEvent.SustainInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsStore
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsViewModel
import obnotix.android.shared.minipiano.midi.control.MidiController
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog

class MidiInputRouter(
    private val audioEngine: AudioEngine,
    private val midiController: MidiController,
    private val preferences: PianoPreferences,
    private val adjustmentHandler: MidiAdjustmentsStore
) {

    /**
     * Its context is the one processBytes runs its blocking parse-and-route block in.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the controller adjustments and is replaced wholesale by a fresh copy on every emission
     * of the store's flow. It stays empty until the first emission, so until then controller
     * values pass unchanged.
     */
    private var adjustmentList = listOf<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>()

    init {
        // The collector runs in its own IO scope, separate from scope, and keeps collecting for as
        // long as the flow emits.
        CoroutineScope(Dispatchers.IO).launch {
            adjustmentHandler.adjustmentsFlow.collect {
                adjustmentList = it.toList()
            }
        }
    }

    /* Respond to MIDI events */
    fun processBytes(data: ByteArray?, start: Int, count: Int) {
        // Null data is ignored without any report.
        if (data != null) {
            // runBlocking keeps the calling thread waiting until every event in this slice has
            // been parsed and emitted, so events go out in byte order.
            runBlocking(scope.coroutineContext) {
                try {
                    // Copies only the bytes from start up to start+count into a fresh stream. For
                    // example, start 2 and count 3 on ten bytes yields bytes 2, 3 and 4, and a
                    // count past the end just stops at the last byte.
                    val inputStream = ByteArrayInputStream(data.drop(start).take(count).toByteArray())

                    // Both time arguments are zero. If this first event fails to parse, the
                    // failure is reported and event stays null, so nothing is routed.
                    var event: MidiEvent? = try {
                        MidiEvent.parseEvent(
                            0L,
                            0L,
                            inputStream
                        )
                    } catch (e: Exception) {
                        null.also {
                            AnalyticsLog.reportException(e)
                        }
                    }

                    // One buffer may hold several events back to back, and the loop handles each
                    // in turn until parsing yields null.
                    while (event != null) {
                        event?.let { midiEvent ->
                            when (midiEvent) {
                                is NoteOn -> {
                                    if (preferences.isTransposeOptionEnabled) {
                                        // Transpose shifts the parsed event in place, so every
                                        // later step and the routed event see the shifted note;
                                        // for example, note 60 with transpose -12 becomes 48.
                                        midiEvent.noteValue += preferences.transpose
                                    }
                                    if (midiEvent.velocity == 0) {
                                        // A note-on with zero velocity is treated as a note-off
                                        val input = NoteOffInputEvent(
                                            MidiSource.ExternalMidi,
                                            NoteOff(0L, midiEvent.channel, midiEvent.noteValue, 127)
                                        )
                                        // The replacement note-off keeps the transposed note and
                                        // the channel and carries release velocity 127.
                                        routeEvent(input)
                                    } else {
                                        val input = NoteOnInputEvent(
                                            preferences.multiChannel,
                                            if (midiController.velocitySensitive) {
                                                // Maps MIDI velocity 1..127 to a gain of at most 1;
                                                // for example, 64 gives about 0.504. With
                                                // sensitivity off, every note plays at 1f.
                                                midiEvent.velocity / 127.0f
                                            } else {
                                                1f
                                            },
                                            MidiSource.ExternalMidi,
                                            midiEvent
                                        )
                                        routeEvent(input)
                                    }
                                }
                                is NoteOff -> {
                                    // Note-offs get the same transpose as note-ons, so a shifted
                                    // note is released on the same key it was started on.
                                    if (preferences.isTransposeOptionEnabled) {
                                        midiEvent.noteValue += preferences.transpose
                                    }

                                    val input = NoteOffInputEvent(
                                        MidiSource.ExternalMidi,
                                        midiEvent
                                    )
                                    routeEvent(input)
                                }
                                is Controller -> {
                                    // Only the first adjustment whose controller number matches is
                                    // applied, and later matches for the same controller are
                                    // ignored.
                                    adjustmentList.toList().firstOrNull {
                                        it.controller == midiEvent.controllerType
                                    }?.let { adjustment ->
                                        val oldValue = midiEvent.value

                                        // The order is offset, then scale, then clamp. Value 100
                                        // with increase 10 and times 1.5 gives 110, then 165, then
                                        // 127.
                                        adjustment.increase?.let {
                                            midiEvent.value += it
                                        }

                                        adjustment.times?.let {
                                            // A zero factor is skipped instead of forcing the
                                            // value to 0, and toInt truncates the product toward
                                            // zero.
                                            if (it != 0f) {
                                                midiEvent.value = (midiEvent.value * it).toInt()
                                            }
                                        }

                                        // Clamping keeps the value inside the MIDI range 0..127,
                                        // so a negative result such as 20 - 30 = -10 becomes 0.
                                        midiEvent.value = max(0, min(127, midiEvent.value))

                                        // The store receives both the raw incoming value and the
                                        // adjusted value for this adjustment.
                                        adjustmentHandler.updateAdjustment(
                                            adjustment.id,
                                            oldValue,
                                            midiEvent.value
                                        )
                                    }

                                    when (midiEvent.controllerType) {
                                        // Controller 0x40 is the MIDI sustain pedal. It is tested
                                        // after adjustment, so an adjustment can change whether
                                        // the pedal counts as pressed.
                                        0x40 -> {
                                            // Values 64..127 mean pedal down and 0..63 mean pedal
                                            // up.
                                            val value = midiEvent.value >= 64
                                            val input = SustainInputEvent(
                                                MidiSource.ExternalMidi,
                                                value
                                            )
                                            routeEvent(input)
                                        }
                                        else -> {
                                            val input = ChannelInputEvent(
                                                MidiSource.ExternalMidi,
                                                midiEvent
                                            )
                                            routeEvent(input)
                                        }
                                    }
                                }
                                is ChannelEvent -> {
                                    // NoteOn, NoteOff and Controller are matched above, so this
                                    // branch receives only the remaining channel messages.
                                    val input = ChannelInputEvent(MidiSource.ExternalMidi, midiEvent)
                                    routeEvent(input)
                                }
                                else -> {
                                    // Any event that is not a channel event is routed untouched.
                                    val input = OtherInputEvent(MidiSource.ExternalMidi, midiEvent)
                                    routeEvent(input)
                                }
                            }
                        }

                        // Parsing stops once the stream is drained. A failure on a later event
                        // ends the loop quietly, without the report the first event gets, and
                        // events already routed stay routed.
                        event = if (inputStream.available() > 0) {
                            try {
                                MidiEvent.parseEvent(0L, 0L, inputStream)
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                    // Any other failure while handling the slice is reported, and the remaining
                    // events in it are dropped.
                    AnalyticsLog.reportException(e)
                }
            }
        }
    }

    /**
     * Every path ends in one or more emits to audioEngine.midiEvents. Only channel-0 channel
     * events are ever cloned, and events on other channels pass through unchanged.
     */
    private suspend fun routeEvent(inputEvent: MidiInputEvent) {
        when (preferences.keyboardLayoutMode) {
            // Single and PerKeyboard keep channels as parsed and emit each event once.
            KeyboardLayoutMode.Single,
            KeyboardLayoutMode.PerKeyboard -> {
                audioEngine.midiEvents.emit(inputEvent)
            }
            KeyboardLayoutMode.Dual -> {
                // Channel-0 events are doubled onto channel 1 from a clone, so the original keeps
                // channel 0; the copy is emitted before the original. Notes keep their wrapper, as
                // in the split layout, so the copy carries multiChannel and the computed velocity.
                if (inputEvent.event is ChannelEvent) {
                    val inputEventCopy = inputEvent.event?.clone()
                    if (inputEventCopy is ChannelEvent) {
                        if (inputEventCopy.channel == 0) {
                            inputEventCopy.channel = 1
                            val newEvent = when {
                                inputEventCopy is NoteOn && inputEvent is NoteOnInputEvent -> NoteOnInputEvent(
                                    inputEvent.multiChannel,
                                    inputEvent.velocity,
                                    MidiSource.ExternalMidi,
                                    inputEventCopy
                                )
                                inputEventCopy is NoteOff -> NoteOffInputEvent(MidiSource.ExternalMidi, inputEventCopy)
                                else -> ChannelInputEvent(MidiSource.ExternalMidi, inputEventCopy)
                            }
                            audioEngine.midiEvents.emit(newEvent)
                        }
                    }
                }
                audioEngine.midiEvents.emit(inputEvent)
            }
            // Split moves channel-0 notes below splitPoint to channel 1 and leaves the others on
            // channel 0. Each note is emitted once, as a rewrapped clone, in place of the
            // original.
            KeyboardLayoutMode.Split -> {
                when (val event = inputEvent.event) {
                    is ChannelEvent -> {
                        val splitNote = preferences.splitPoint
                        val inputEventCopy = event.clone()
                        if (inputEventCopy is ChannelEvent) {
                            if (inputEventCopy.channel == 0) {
                                if (inputEventCopy is NoteOn && inputEvent is NoteOnInputEvent) {
                                    // The test is strictly below: with splitPoint 60, note 59 goes
                                    // to channel 1 and note 60 stays on channel 0.
                                    if (inputEventCopy.noteValue < splitNote) {
                                        inputEventCopy.channel = 1
                                    }
                                    val newEvent = NoteOnInputEvent(
                                        inputEvent.multiChannel,
                                        inputEvent.velocity,
                                        MidiSource.ExternalMidi,
                                        inputEventCopy
                                    )
                                    audioEngine.midiEvents.emit(newEvent)
                                } else if (inputEventCopy is NoteOff) {
                                    // Note-offs use the same test as note-ons, so while splitPoint
                                    // is unchanged a note is released on the channel its note-on
                                    // used.
                                    if (inputEventCopy.noteValue < splitNote) {
                                        inputEventCopy.channel = 1
                                    }
                                    val newEvent = NoteOffInputEvent(
                                        MidiSource.ExternalMidi,
                                        inputEventCopy
                                    )
                                    audioEngine.midiEvents.emit(newEvent)
                                } else {
                                    // Other channel-0 messages, such as controllers, reach both
                                    // halves, with the channel-1 clone emitted first and then the
                                    // original on channel 0.
                                    inputEventCopy.channel = 1
                                    val newEvent =
                                        ChannelInputEvent(MidiSource.ExternalMidi, inputEventCopy)
                                    audioEngine.midiEvents.emit(newEvent)
                                    audioEngine.midiEvents.emit(inputEvent)
                                }
                            } else {
                                // Events that are already on another channel are not split.
                                audioEngine.midiEvents.emit(inputEvent)
                            }
                        } else {
                            audioEngine.midiEvents.emit(inputEvent)
                        }
                    }
                    else -> {
                        // Events without a channel go through unchanged.
                        audioEngine.midiEvents.emit(inputEvent)
                    }
                }
            }
        }
    }
}
