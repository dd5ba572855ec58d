/*
 * Implementations may fail either call with IOException, which callers have to handle.
 */
package obnotix.android.shared.minipiano.midi.port;

import java.io.IOException;

/** An opened input port of a device: the bytes sent to it go to the device. */
public interface MidiInputConnection {

    void send(byte[] data, int length) throws IOException;

    void close() throws IOException;
}
