/*
 * Ties together the preference flags, the device manager and the holder of the current device.
 * Enabling MIDI starts the manager; disabling stops it and clears the current device. setActive
 * keeps at most one device current by disconnecting the previous one before connecting the new
 * one. select and addDevice go through the same manager and holder.
 */
package obnotix.android.shared.minipiano.midi.control

import kotlinx.coroutines.flow.StateFlow
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsStore
import obnotix.android.shared.minipiano.midi.port.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * The MIDI controller of the app: whether MIDI input is on, its options, the devices and which one
 * is in use.
 */
class MidiController(
    private val preferences: PianoPreferences,
    private val deviceManager: MidiDeviceManager,
    private val deviceStateHolder: DeviceStateHolder,
    private val adjustments: MidiAdjustmentsStore,
) {
    /** How the MIDI service runs. */
    enum class ServiceMode { Foreground }

    /** Whether the velocity of incoming notes is played (else every note plays at full strength). */
    val velocitySensitive: Boolean
        get() = isVelocitySensitive()

    fun isMidiEnabled(): Boolean = preferences.isMidiEnabled()

    fun setMidiEnabled(enabled: Boolean) {
        preferences.setMidiEnabled(enabled)
        // Enabling only starts the manager; it does not reconnect the device that disabling
        // cleared.
        if (enabled) {
            deviceManager.start()
        } else {
            deviceManager.stop()
            deviceStateHolder.setState(null)
        }
    }

    fun isVelocitySensitive(): Boolean = preferences.isVelocitySensitive()

    fun setVelocitySensitive(enabled: Boolean) = preferences.setVelocitySensitive(enabled)

    /** Whether MIDI stays connected in the background, with a notification. */
    fun isBackgroundMidiEnabled(): Boolean = preferences.isBackgroundMidiEnabled()

    fun setBackgroundMidiEnabled(enabled: Boolean) = preferences.setBackgroundMidiEnabled(enabled)

    /**
     * A StateFlow, so a collector gets the current list at once and then every later change.
     */
    fun getDevices(): StateFlow<List<MidiDevice2<*>>> = deviceManager.devices

    /** Connects the device and makes it the one in use, or disconnects it. */
    fun setActive(device: MidiDevice2<*>, active: Boolean) {
        // Read before any change, so the comparisons below use the device that was current when
        // the call began.
        val current = deviceStateHolder.getCurrent()
        if (active) {
            // Uses the devices' equals, so a new wrapper for the current device is not
            // disconnected. Switching from A to B disconnects A, then connects B and makes it
            // current.
            if (current != null && current != device) deviceManager.disconnect(current)
            deviceManager.connect(device)
            deviceStateHolder.setState(device)
        } else {
            deviceManager.disconnect(device)
            // Deactivating a device other than the current one leaves the current one in place.
            if (current == device) deviceStateHolder.setState(null)
        }
    }

    /** Makes the device the one in use, connecting it again if it was closed. */
    fun select(device: MidiDevice2<*>) {
        // Unlike setActive, the previously current device is not disconnected here.
        deviceManager.connect(device)
        deviceStateHolder.setState(device)
    }

    /** Adds a device the platform does not list by itself (a paired Bluetooth one). */
    fun addDevice(device: MidiDevice2<*>, activate: Boolean) {
        deviceManager.addDevice(device)
        // With activate false the device is only added to the manager, not connected.
        if (activate) setActive(device, true)
    }

    /** Removes every controller adjustment. */
    fun resetAdjustments() {
        adjustments.setAdjustments(emptyList())
    }
}
