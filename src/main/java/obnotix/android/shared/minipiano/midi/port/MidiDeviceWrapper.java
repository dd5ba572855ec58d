/*
 * Adapts an android.media.midi.MidiDevice to MidiDeviceConnection. It opens input and output ports
 * by the number that a PortInfo gives. If opening fails, it returns null instead of throwing and
 * reports the exception to analytics, for at most the first five failures per direction. getInfo
 * returns the device info captured at construction, and close closes the underlying device.
 */
package obnotix.android.shared.minipiano.midi.port;

import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiOutputPort;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class MidiDeviceWrapper implements MidiDeviceConnection {

    private final MidiDevice device;
    private final MidiDeviceInfo info;
    /**
     * Separate failure counters per direction, so frequent input errors do not silence output
     * reports.
     */
    private int inputErrorCount;
    private int outputErrorCount;

    public MidiDeviceWrapper(MidiDevice device) {
        Intrinsics.checkNotNullParameter(device, "");
        this.device = device;
        MidiDeviceInfo info = device.getInfo();
        Intrinsics.checkNotNullExpressionValue(info, "");
        this.info = info;
    }

    @Override
    public final MidiInputConnection openInputPort(PortInfo info) {
        Intrinsics.checkNotNullParameter(info, "");
        try {
            MidiInputPort port = device.openInputPort(info.getPortNumber());
            // A null port from the device is returned as null rather than wrapped.
            return port != null ? new MidiInputWrapper(port) : null;
        } catch (Exception e) {
            // The counter is read before it is incremented, so values 0 through 4 report; from the
            // sixth failure on, nothing is logged.
            if (inputErrorCount++ < 5) {
                AnalyticsLog.reportExceptionWithHash(e, "openInputPort: " + info.getPortNumber());
            }
        }
        return null;
    }

    @Override
    public final MidiOutputPort openOutputPort(PortInfo info) {
        Intrinsics.checkNotNullParameter(info, "");
        try {
            // Returns the raw platform port, unlike openInputPort, which wraps its result.
            return device.openOutputPort(info.getPortNumber());
        } catch (Exception e) {
            if (outputErrorCount++ < 5) {
                AnalyticsLog.reportExceptionWithHash(e, "openOutputPort: " + info.getPortNumber());
            }
        }
        return null;
    }

    @Override
    public final MidiDeviceInfo getInfo() {
        return info;
    }

    @Override
    public final void close() throws IOException {
        device.close();
    }
}
