package obnotix.android.shared.minipiano.midi2.port

import java.io.Closeable
import obnotix.android.shared.minipiano.midi.port.MidiInputConnection

/** The input port of an OUT device that the app holds open while it is connected. */
class InputPortHandle(private val connection: MidiInputConnection) : Closeable {
    override fun close() {
        connection.close()
    }
}
