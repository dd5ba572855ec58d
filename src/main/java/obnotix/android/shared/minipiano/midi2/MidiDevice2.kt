/*
 * Implemented by BaseMidiDevice for MidiManager devices and BluetoothMidiDevice for paired ones.
 * There, T is MidiDeviceInfo and BluetoothDevice respectively.
 */
package obnotix.android.shared.minipiano.midi2

import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection

/**
 * A MIDI device as the app lists it: its name, and whether it sends to the app (IN) or receives
 * from it (OUT). [T] is what the platform knows the device by.
 */
interface MidiDevice2<T> {
    val source: T

    /** The opened device, null while it is not connected. */
    var device: MidiDeviceConnection?

    fun getName(): String

    /**
     * MidiController and the manager treat IN devices as sources of notes for the app.
     */
    fun getPortDirection(): PortDirection
}
