/*
 * Holds the state that MidiInputSource.register fills in (port, pairing and enabled flag) and the
 * connection, all starting empty. Identity is the Bluetooth address alone.
 */
package obnotix.android.shared.minipiano.midi2

import android.bluetooth.BluetoothDevice
import android.media.midi.MidiOutputPort
import obnotix.android.shared.minipiano.midi.PairingInfo
import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection

/**
 * A Bluetooth-LE MIDI device that the user paired; MidiManager opens it by its Bluetooth device and
 * it sends to the app like any other MIDI-in device.
 */
class BluetoothMidiDevice(override val source: BluetoothDevice) : MidiDevice2<BluetoothDevice>, MidiInputSource {
    override var device: MidiDeviceConnection? = null
    override var port: MidiOutputPort? = null
    override var isEnabled: Boolean = false
    override var pairing: PairingInfo? = null

    override fun getName(): String =
        try {
            // A device without a known name shows its address.
            source.name ?: source.address
        } catch (e: SecurityException) {
            // Without the Bluetooth-connect permission only the address is known.
            source.address
        }

    /**
     * Fixed to IN: these devices are only used to send to the app.
     */
    override fun getPortDirection(): PortDirection = PortDirection.IN

    /**
     * Only the address counts, matching hashCode, so a new object for a paired device is found in
     * lists and sets.
     */
    override fun equals(other: Any?): Boolean =
        other is BluetoothMidiDevice && other.source.address == source.address

    override fun hashCode(): Int = source.address.hashCode()
}
