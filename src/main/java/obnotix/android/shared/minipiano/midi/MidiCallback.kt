/*
 * Passes each chunk to the router unchanged, with its array, offset and count, and does not use
 * the timestamp. A null msg is passed on as it is.
 */
package obnotix.android.shared.minipiano.midi

import android.media.midi.MidiReceiver

/**
 * Receives the bytes that a connected device sends from its output port and hands them to the
 * [MidiInputRouter], which plays them.
 */
class MidiCallback(private val router: MidiInputRouter) : MidiReceiver() {
    override fun onSend(msg: ByteArray?, offset: Int, count: Int, timestamp: Long) {
        router.processBytes(msg, offset, count)
    }
}
