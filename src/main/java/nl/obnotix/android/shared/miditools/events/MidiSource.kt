/*
 * Tags every engine event with its origin: a touch on screen or a MIDI device.
 */
package nl.obnotix.android.shared.miditools.events

/** Where a note event came from: a finger on the drawn keyboard or an external MIDI device. */
enum class MidiSource {
    KeyboardTouch,
    ExternalMidi,
}
