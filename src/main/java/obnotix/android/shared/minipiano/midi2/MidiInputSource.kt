/*
 * Default methods that hook a device's output port up to the app. register takes the opened
 * connection, picks the lowest-numbered output port, opens it and attaches a callback that
 * forwards to the MidiInputRouter taken from Koin. Implementers hold the resulting port, pairing
 * and enabled flag.
 */
package obnotix.android.shared.minipiano.midi2

import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiOutputPort
import obnotix.android.shared.minipiano.midi.MidiCallback
import obnotix.android.shared.minipiano.midi.MidiInputRouter
import obnotix.android.shared.minipiano.midi.PairingInfo
import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection
import obnotix.android.shared.minipiano.midi.port.PortInfo
import obnotix.android.shared.minipiano.midi.port.PortInfoWrapper
import org.koin.java.KoinJavaComponent

/** A device that sends MIDI to the app: its output port plays the piano once registered. */
interface MidiInputSource {
    var port: MidiOutputPort?
    var device: MidiDeviceConnection?
    var isEnabled: Boolean
    var pairing: PairingInfo?

    /**
     * Opens the device's first output port and connects a [MidiCallback] to it, so what the device
     * sends reaches the [MidiInputRouter]. Does nothing while the device is not opened.
     */
    fun register() {
        // Each missing step returns early and leaves port, pairing and isEnabled as they were: no
        // connection, no output port, or openOutputPort returning null.
        val connection = device ?: return
        val portInfo = getPorts().firstOrNull() ?: return
        val outputPort = connection.openOutputPort(portInfo) ?: return
        // The router is fetched from Koin at call time, so Koin must be started with a
        // MidiInputRouter defined before register runs.
        val callback = MidiCallback(KoinJavaComponent.get(MidiInputRouter::class.java))
        outputPort.connect(callback)
        port = outputPort
        pairing = PairingInfo(portInfo, callback)
        // isEnabled is set last, only once the port is connected and stored.
        isEnabled = true
    }

    /** The device's output ports, in port order. */
    fun getPorts(): List<PortInfo> =
        device?.info?.ports
            ?.filter { it.type == MidiDeviceInfo.PortInfo.TYPE_OUTPUT }
            ?.map { PortInfoWrapper(it) }
            ?.sortedWith(NativeMidiConnection.Companion.PortComparator())
            ?: emptyList()
}
