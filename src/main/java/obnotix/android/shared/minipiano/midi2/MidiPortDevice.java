/*
 * An input-direction MIDI device that keeps its open output port, its device connection, an
 * enabled flag and its pairing info as plain mutable fields. It registers with the base class as
 * PortDirection.IN. register and getPorts use the default implementations of MidiInputSource, so
 * their behavior comes from that interface. The getters and setters provide the state those
 * defaults work with.
 */
package obnotix.android.shared.minipiano.midi2;

import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiOutputPort;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.midi.PairingInfo;
import obnotix.android.shared.minipiano.midi.device.port.MidiDeviceConnection;
import obnotix.android.shared.minipiano.midi.port.PortInfo;

public final class MidiPortDevice extends BaseMidiDevice implements MidiInputSource {

    /**
     * The platform output port from which this device's incoming MIDI data is read; null until
     * setPort is called.
     */
    private MidiOutputPort port;
    private MidiDeviceConnection device;
    /**
     * Defaults to false; it changes only when setEnabled is called.
     */
    private boolean enabled;
    private PairingInfo pairing;

    public MidiPortDevice(MidiDeviceInfo info) {
        // Fixes the direction as IN for every instance, whatever the device info reports.
        super(info, PortDirection.IN);
        Intrinsics.checkNotNullParameter(info, "");
    }

    @Override
    public final void setPort(MidiOutputPort port) {
        this.port = port;
    }

    @Override
    public final MidiOutputPort getPort() {
        return this.port;
    }

    @Override
    public final void setDevice(MidiDeviceConnection device) {
        this.device = device;
    }

    @Override
    public final MidiDeviceConnection getDevice() {
        return this.device;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setPairing(PairingInfo pairing) {
        this.pairing = pairing;
    }

    @Override
    public final PairingInfo getPairing() {
        return this.pairing;
    }

    @Override
    public final void register() {
        // The interface's default logic runs against this object's port, device and pairing
        // fields.
        MidiInputSource.DefaultImpls.register(this);
    }

    @Override
    public final List<PortInfo> getPorts() {
        return MidiInputSource.DefaultImpls.getPorts(this);
    }
}
