/*
 * Keeps the known MIDI devices in a StateFlow. start registers a callback with the platform
 * MidiManager and adds each present device. add turns each MidiDeviceInfo into up to two entries
 * by its port counts, and removal disconnects and drops every entry with that id. connect opens a
 * device, or reuses an open one, and onOpened either registers an IN source or opens the first
 * input port of an OUT device. For OUT, a coroutine forwards the engine's touch notes through
 * sendOut. Platform callbacks and open results arrive through the main-looper handler.
 */
package nl.obnotix.android.shared.miditools.devices

import android.content.Context
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.os.Handler
import android.os.Looper
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.midi.port.MidiInputConnection
import obnotix.android.shared.minipiano.midi.port.MidiDeviceWrapper
import obnotix.android.shared.minipiano.midi2.BaseMidiDevice
import obnotix.android.shared.minipiano.midi2.BluetoothMidiDevice
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.midi2.MidiInputSource
import obnotix.android.shared.minipiano.midi2.MidiPortDevice
import obnotix.android.shared.minipiano.midi2.NativeMidiConnection
import obnotix.android.shared.minipiano.midi2.NativeMidiDevice
import obnotix.android.shared.minipiano.midi2.port.InputPortHandle
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's one manager of MIDI devices (a Koin single): lists what the platform's MidiManager
 * reports (a device with output ports sends to the app, IN; one with input ports receives, OUT),
 * follows devices coming and going, and opens or closes them. An opened OUT device gets the notes
 * played on the drawn keys.
 */
class MidiDeviceManager(private val context: Context) : KoinComponent {
    private val engine: AudioEngine by inject()
    private val preferences: PianoPreferences by inject()
    /**
     * SupervisorJob keeps one failed forwarding job from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * null when the service is missing or throws; start and connect then do nothing.
     */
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
            // Matched by the platform's device id, so both the IN and the OUT entry of one device
            // go. Entries that are not BaseMidiDevice are never removed here.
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
        // Disconnects every listed device even when start never ran.
        mutableDevices.value.forEach { disconnect(it) }
        if (started) {
            started = false
            runCatching { midiManager?.unregisterDeviceCallback(deviceCallback) }
        }
    }

    private fun add(info: MidiDeviceInfo) {
        val found = buildList<MidiDevice2<*>> {
            // Output ports make an IN entry and input ports an OUT entry; a device with both
            // yields two entries.
            if (info.outputPortCount > 0) add(MidiPortDevice(info))
            if (info.inputPortCount > 0) add(NativeMidiDevice(info))
        }
        found.forEach { addDevice(it) }
    }

    /** Adds a device that the platform does not list by itself (a paired Bluetooth device). */
    fun addDevice(device: MidiDevice2<*>) {
        // A device already in the list (by equality) is not added again.
        mutableDevices.update { if (device in it) it else it + device }
    }

    /**
     * Opens the device: what a MIDI-in device sends then plays the piano, an OUT device gets its
     * input port opened.
     */
    fun connect(device: MidiDevice2<*>) {
        // An already open device skips the platform open and only has its ports set up.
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
            // Other kinds of MidiDevice2 are not opened.
            when (device) {
                is BaseMidiDevice -> manager.openDevice(device.info, listener, handler)
                is BluetoothMidiDevice -> manager.openBluetoothDevice(device.source, listener, handler)
            }
        } catch (e: Exception) {
            AnalyticsLog.reportException(e)
        }
    }

    private fun onOpened(device: MidiDevice2<*>) {
        // Registers only when no port is set, so a repeated connect does not register twice.
        if (device is MidiInputSource && device.port == null) {
            device.register()
        } else if (device is NativeMidiConnection && device.inputPort == null) {
            // Only the first input port is used; no port or a failed open leaves the device
            // without an input port.
            val port = device.inputPorts()?.firstOrNull() ?: return
            val connection = device.device?.openInputPort(port) ?: return
            device.inputPort = InputPortHandle(connection)
            // UNDISPATCHED starts collecting at once on the calling thread. The job is kept on the
            // device along with the port.
            device.job = scope.launch(start = CoroutineStart.UNDISPATCHED) { engine.midiEvents.collect { sendOut(connection, it) } }
        }
    }

    /**
     * Sends the notes played on the drawn keys to an OUT device: on the override channels when
     * some are set, else on the channel they are played on.
     */
    private fun sendOut(connection: MidiInputConnection, event: MidiInputEvent) {
        // Only notes played on the drawn keys are sent; events from every other source are
        // dropped.
        if (event.source != MidiSource.KeyboardTouch) return
        val (status, channel, note, velocity) = when (event) {
            is MidiInputEvent.NoteOnInputEvent ->
                listOf(0x90, event.midiEvent.channel, event.midiEvent.noteValue, (event.velocity * 127).roundToInt().coerceIn(1, 127))
            is MidiInputEvent.NoteOffInputEvent -> listOf(0x80, event.midiEvent.channel, event.midiEvent.noteValue, 0)
            else -> return
        }
        // Each override channel gets its own message; with none set, the event's own channel is
        // used.
        preferences.getMidiOutChannels().ifEmpty { listOf(channel) }.forEach {
            // The status is ORed with the channel, so note-on on channel index 2 is 0x90 | 2 =
            // 0x92. Send failures are swallowed, so one failed channel does not stop the rest.
            runCatching { connection.send(byteArrayOf((status or it).toByte(), note.toByte(), velocity.toByte()), 3) }
        }
    }

    /** Closes the device and its ports. */
    fun disconnect(device: MidiDevice2<*>) {
        // An OUT connection is closed by its own disconnect, and nothing else below runs for it.
        if (device is NativeMidiConnection) {
            device.disconnect()
            return
        }
        if (device is MidiInputSource) {
            // The pairing's callback is detached from the port before the port is closed.
            runCatching { device.pairing?.let { device.port?.disconnect(it.callback) } }
            runCatching { device.port?.close() }
            device.port = null
            device.pairing = null
            device.isEnabled = false
        }
        // The platform device is closed and cleared, so a later connect opens it again.
        runCatching { device.device?.close() }
        device.device = null
    }
}
