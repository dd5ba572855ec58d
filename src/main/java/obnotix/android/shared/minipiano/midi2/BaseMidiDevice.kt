/*
 * Wraps a MidiDeviceInfo from MidiManager together with the direction it is used in. The
 * connection field starts as null and stays unset until something assigns it.
 */
package obnotix.android.shared.minipiano.midi2

import android.media.midi.MidiDeviceInfo
import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection

/**
 * A device that the platform's MidiManager reports. Two instances are equal when they stand for
 * the same device in the same direction.
 */
abstract class BaseMidiDevice(
    val info: MidiDeviceInfo,
    private val portDirection: PortDirection,
) : MidiDevice2<MidiDeviceInfo> {
    override val source: MidiDeviceInfo get() = info

    override var device: MidiDeviceConnection? = null

    override fun getName(): String {
        val properties = info.properties
        // Falls back from the name property to the product property, then to the numeric id: a
        // device with neither shows as "MIDI 3" for id 3.
        return properties.getString(MidiDeviceInfo.PROPERTY_NAME)
            ?: properties.getString(MidiDeviceInfo.PROPERTY_PRODUCT)
            ?: "MIDI ${info.id}"
    }

    override fun getPortDirection(): PortDirection = portDirection

    /**
     * Only the platform id and the direction count, so a new wrapper for the same device matches
     * one already in a list.
     */
    override fun equals(other: Any?): Boolean =
        other is BaseMidiDevice && other.info.id == info.id && other.portDirection == portDirection

    /**
     * Built from the same two fields as equals, so equal devices give equal hashes.
     */
    override fun hashCode(): Int = info.id * 31 + portDirection.hashCode()
}
