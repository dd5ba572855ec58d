// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event;

import com.leff_shadowed.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.OutputStream;

/** A system-exclusive message (F0 or F7), kept as raw bytes. */
public class SystemExclusiveEvent extends MidiEvent {
    private final int status;
    private byte[] data;

    public SystemExclusiveEvent(long tick, long delta, int status, byte[] data) {
        super(tick, delta);
        this.status = status;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    protected int statusByte() {
        return status;
    }

    @Override
    protected void writeData(java.io.OutputStream out) throws IOException {
        VariableLengthInt.write(out, data.length);
        out.write(data);
    }

    @Override
    public SystemExclusiveEvent clone() {
        SystemExclusiveEvent copy = (SystemExclusiveEvent) super.clone();
        copy.data = data.clone();
        return copy;
    }
}
