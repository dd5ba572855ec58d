/*
 * Holds the currently selected MIDI device in a MutableStateFlow. This lets some code read or
 * replace it directly while collectors watch it as a stream. The default constructor starts the
 * flow at null, meaning no device.
 */
package obnotix.android.shared.minipiano.midi.port;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.midi2.MidiDevice2;

public final class DeviceStateHolder {

    private final MutableStateFlow<MidiDevice2<?>> state;

    private DeviceStateHolder(MutableStateFlow<MidiDevice2<?>> state) {
        Intrinsics.checkNotNullParameter(state, "");
        this.state = state;
    }

    /**
     * Exposes the flow itself, so callers can observe it or set values directly without going
     * through setState.
     */
    public final MutableStateFlow<MidiDevice2<?>> getState() {
        return this.state;
    }

    public final MidiDevice2<?> getCurrent() {
        return this.state.getValue();
    }

    /**
     * StateFlow compares by equality, so setting a value equal to the current one does not notify
     * collectors.
     */
    public final void setState(MidiDevice2<?> device) {
        this.state.setValue(device);
    }

    public DeviceStateHolder() {
        this(StateFlowKt.MutableStateFlow(null));
    }
}
