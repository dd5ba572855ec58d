/*
 * Wraps an Android MidiDeviceInfo as an OUT-direction device and holds the connection state: input
 * port handle, coroutine job and callback. disconnect tears that state down, and inputPorts lists
 * the open device's input ports in sorted order.
 */
package obnotix.android.shared.minipiano.midi2

import android.media.midi.MidiDeviceInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import obnotix.android.shared.minipiano.midi.MidiCallback
import obnotix.android.shared.minipiano.midi2.port.InputPortHandle
import obnotix.android.shared.minipiano.midi.port.PortInfo
import obnotix.android.shared.minipiano.midi.port.PortInfoWrapper
import obnotix.android.shared.tools.analytics.AnalyticsLog

class NativeMidiDevice(info: MidiDeviceInfo):
    BaseMidiDevice(info = info, portDirection = PortDirection.OUT),
    NativeMidiConnection {
    override var inputPort: InputPortHandle? = null
    override var job: Job? = null
    override var callback: MidiCallback? = null

    /**
     * The job is stopped first, then the port and then the device. Each step sits in runCatching
     * so one failure cannot skip the rest, and each field is nulled regardless.
     */
    override fun disconnect() {
        AnalyticsLog.logBreadcrumb("NativeDevice disconnect()")

        runCatching {
            job?.cancel("disconnect() called")
        }
        job = null

        runCatching {
            inputPort?.close()
        }
        inputPort = null

        runCatching {
            device?.close()
        }
        device = null
    }

    /**
     * Returns null when no device or info is present. Otherwise it returns only the TYPE_INPUT
     * ports, wrapped and ordered by PortComparator, which is an empty list if there are none.
     */
    override fun inputPorts(): List<PortInfo>? {
        return device
            ?.info
            ?.ports
            ?.mapNotNull {
                if (it.type != MidiDeviceInfo.PortInfo.TYPE_INPUT) return@mapNotNull null
                PortInfoWrapper(it)
            }
            ?.sortedWith(NativeMidiConnection.Companion.PortComparator())
    }
}
