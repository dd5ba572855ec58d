/*
 * Wraps a platform MidiInputPort as a MidiInputConnection. It sends byte arrays that always start
 * at offset 0 and passes close straight through to the port.
 */
package obnotix.android.shared.minipiano.midi.port;

import android.media.midi.MidiInputPort;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class MidiInputWrapper implements MidiInputConnection {

    private final MidiInputPort port;
    private final int portNumber;

    public MidiInputWrapper(MidiInputPort port) {
        Intrinsics.checkNotNullParameter(port, "");
        this.port = port;
        this.portNumber = port.getPortNumber();
    }

    @Override
    public final void send(byte[] data, int length) throws IOException {
        // Only the first length bytes of data are sent; length must not exceed data.length.
        port.send(data, 0, length);
    }

    @Override
    public final void close() throws IOException {
        port.close();
    }
}
