// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event;

/** Selects the instrument (program 0..127) of a channel. */
public class ProgramChange extends ChannelEvent {

    public ProgramChange(long tick, int channel, int program) {
        super(tick, PROGRAM_CHANGE, channel, program, 0);
    }

    public ProgramChange(long tick, long delta, int channel, int program) {
        super(tick, delta, PROGRAM_CHANGE, channel, program, 0);
    }

    public int getProgramNumber() {
        return value1;
    }

    public void setProgramNumber(int program) {
        this.value1 = program & 0x7F;
    }

    @Override
    public ProgramChange clone() {
        return (ProgramChange) super.clone();
    }
}
