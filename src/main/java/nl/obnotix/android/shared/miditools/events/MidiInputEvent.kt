package nl.obnotix.android.shared.miditools.events

import com.leff_shadowed.midi.event.ChannelEvent
import com.leff_shadowed.midi.event.MidiEvent
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn

/**
 * An event in the audio engine's flow: the MIDI event it carries (if any) and where it came from.
 */
sealed class MidiInputEvent(val source: MidiSource, val event: MidiEvent?) {

    /** A key goes down. [velocity] runs from 0 to 1; the carried NoteOn keeps its own value. */
    class NoteOnInputEvent(
        val multiChannel: Boolean,
        val velocity: Float,
        source: MidiSource,
        val midiEvent: NoteOn,
    ) : MidiInputEvent(source, midiEvent)

    /** A key goes up. */
    class NoteOffInputEvent(source: MidiSource, val midiEvent: NoteOff) : MidiInputEvent(source, midiEvent)

    /** Every sounding note stops and every drawn key is released. */
    class ReleaseAllInputEvent(source: MidiSource) : MidiInputEvent(source, null)

    /** The sustain pedal goes down or up. */
    class SustainInputEvent(source: MidiSource, val down: Boolean) : MidiInputEvent(source, null)

    /** Any other channel event (controllers, program changes, controllers copied to another channel). */
    class ChannelInputEvent(source: MidiSource, val midiEvent: ChannelEvent) : MidiInputEvent(source, midiEvent)

    /** Events without a channel (meta, system exclusive). */
    class OtherInputEvent(source: MidiSource, val midiEvent: MidiEvent) : MidiInputEvent(source, midiEvent)
}
