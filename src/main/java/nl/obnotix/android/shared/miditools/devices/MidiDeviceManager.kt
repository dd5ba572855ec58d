package nl.obnotix.android.shared.miditools.devices

import android.content.Context
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import obnotix.android.shared.minipiano.midi.port.MidiDeviceWrapper
import obnotix.android.shared.minipiano.midi2.BaseMidiDevice
import obnotix.android.shared.minipiano.midi2.BluetoothMidiDevice
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.midi2.MidiInputSource
import obnotix.android.shared.minipiano.midi2.MidiPortDevice
import obnotix.android.shared.minipiano.midi2.NativeMidiConnection
import obnotix.android.shared.minipiano.midi2.NativeMidiDevice
import obnotix.android.shared.minipiano.midi2.port.InputPortHandle
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * The app's one manager of MIDI devices (a Koin single): lists what the platform's MidiManager
 * reports (a device with output ports sends to the app, IN; one with input ports receives, OUT),
 * follows devices coming and going, and opens or closes them.
 */
class MidiDeviceManager(private val context: Context) {
    private val midiManager: MidiManager? by lazy {
        try {
            context.getSystemService(MidiManager::class.java)
        } catch (e: Exception) {
            null
        }
    }
    private val handler = Handler(Looper.getMainLooper())
    private val mutableDevices = MutableStateFlow<List<MidiDevice2<*>>>(emptyList())
    private var started = false

    val devices: StateFlow<List<MidiDevice2<*>>> = mutableDevices

    /** How the platform reports devices that are plugged in or paired, and removed. */
    val deviceCallback = object : MidiManager.DeviceCallback() {
        override fun onDeviceAdded(info: MidiDeviceInfo) {
            add(info)
        }

        override fun onDeviceRemoved(info: MidiDeviceInfo) {
            val removed = mutableDevices.value.filter { it is BaseMidiDevice && it.info.id == info.id }
            removed.forEach { disconnect(it) }
            mutableDevices.update { it - removed.toSet() }
        }
    }

    /** Lists the devices present and follows the changes; later calls do nothing. */
    @Synchronized
    fun start() {
        if (started) return
        val manager = midiManager ?: return
        started = true
        try {
            manager.registerDeviceCallback(deviceCallback, handler)
            @Suppress("DEPRECATION")
            manager.devices.forEach { add(it) }
        } catch (e: Exception) {
            AnalyticsLog.reportException(e)
        }
    }

    /** Closes every device and stops following the platform. */
    @Synchronized
    fun stop() {
        mutableDevices.value.forEach { disconnect(it) }
        if (started) {
            started = false
            runCatching { midiManager?.unregisterDeviceCallback(deviceCallback) }
        }
    }

    private fun add(info: MidiDeviceInfo) {
        val found = buildList<MidiDevice2<*>> {
            if (info.outputPortCount > 0) add(MidiPortDevice(info))
            if (info.inputPortCount > 0) add(NativeMidiDevice(info))
        }
        found.forEach { addDevice(it) }
    }

    /** Adds a device that the platform does not list by itself (a paired Bluetooth device). */
    fun addDevice(device: MidiDevice2<*>) {
        mutableDevices.update { if (device in it) it else it + device }
    }

    /**
     * Opens the device: what a MIDI-in device sends then plays the piano, an OUT device gets its
     * input port opened.
     */
    fun connect(device: MidiDevice2<*>) {
        if (device.device != null) {
            onOpened(device)
            return
        }
        val manager = midiManager ?: return
        val listener = MidiManager.OnDeviceOpenedListener { opened ->
            if (opened == null) {
                AnalyticsLog.logBreadcrumb("MIDI device did not open: ${device.getName()}")
            } else {
                device.device = MidiDeviceWrapper(opened)
                onOpened(device)
            }
        }
        try {
            when (device) {
                is BaseMidiDevice -> manager.openDevice(device.info, listener, handler)
                is BluetoothMidiDevice -> manager.openBluetoothDevice(device.source, listener, handler)
            }
        } catch (e: Exception) {
            AnalyticsLog.reportException(e)
        }
    }

    private fun onOpened(device: MidiDevice2<*>) {
        if (device is MidiInputSource && device.port == null) {
            device.register()
        } else if (device is NativeMidiConnection && device.inputPort == null) {
            val port = device.inputPorts()?.firstOrNull() ?: return
            device.device?.openInputPort(port)?.let { device.inputPort = InputPortHandle(it) }
        }
    }

    /** Closes the device and its ports. */
    fun disconnect(device: MidiDevice2<*>) {
        if (device is NativeMidiConnection) {
            device.disconnect()
            return
        }
        if (device is MidiInputSource) {
            runCatching { device.pairing?.let { device.port?.disconnect(it.callback) } }
            runCatching { device.port?.close() }
            device.port = null
            device.pairing = null
            device.isEnabled = false
        }
        runCatching { device.device?.close() }
        device.device = null
    }
}
