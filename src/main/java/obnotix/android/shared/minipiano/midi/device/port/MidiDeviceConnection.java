/*
 * An opened platform device. Input ports come back wrapped as MidiInputConnection, output ports as
 * the platform's MidiOutputPort.
 */
package obnotix.android.shared.minipiano.midi.device.port;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;

import java.io.IOException;

import obnotix.android.shared.minipiano.midi.port.MidiInputConnection;
import obnotix.android.shared.minipiano.midi.port.PortInfo;

/** An opened MIDI device whose ports can be opened; null stands for a port that did not open. */
public interface MidiDeviceConnection {

    MidiInputConnection openInputPort(PortInfo info);

    /**
     * MidiInputSource.register attaches its MidiCallback to the port returned here.
     */
    MidiOutputPort openOutputPort(PortInfo info);

    MidiDeviceInfo getInfo();

    void close() throws IOException;
}
