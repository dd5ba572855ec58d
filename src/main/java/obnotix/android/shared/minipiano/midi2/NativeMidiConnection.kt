/*
 * State that a connection to a receiving device carries: the input port handle, the job feeding
 * it, a callback and the opened device, all nullable and managed by implementers. The nested
 * PortComparator is shared with MidiInputSource.getPorts.
 */
package obnotix.android.shared.minipiano.midi2

import kotlinx.coroutines.Job
import obnotix.android.shared.minipiano.midi.MidiCallback
import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection
import obnotix.android.shared.minipiano.midi.port.PortInfo
import obnotix.android.shared.minipiano.midi2.port.InputPortHandle

/** A connection to a device that the app sends to: its opened input port and the job feeding it. */
interface NativeMidiConnection {
    var inputPort: InputPortHandle?
    var job: Job?
    var callback: MidiCallback?
    var device: MidiDeviceConnection?

    fun disconnect()

    fun inputPorts(): List<PortInfo>?

    companion object {
        /** Orders ports by their number, so the first port of a device comes first. */
        class PortComparator : Comparator<PortInfo> {
            /**
             * Compares port numbers only: ports 3 and 1 order as 1, 3. Equal numbers keep their
             * input order, since sortedWith is stable.
             */
            override fun compare(a: PortInfo, b: PortInfo): Int = a.portNumber.compareTo(b.portNumber)
        }
    }
}
