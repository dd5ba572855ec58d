// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event.meta;

/** Tempo in microseconds per quarter note (mpqn); 500000 = 120 BPM, the default of a file without one. */
public class Tempo extends MetaEvent {
    public static final int DEFAULT_MPQN = 500000;

    private int mpqn;

    public Tempo(long tick, long delta, int mpqn) {
        super(tick, delta, TEMPO, new byte[3]);
        this.mpqn = mpqn;
    }

    public int getMpqn() {
        return mpqn;
    }

    public float getBpm() {
        return 60000000f / mpqn;
    }

    public void setBpm(float bpm) {
        // Rounds, and getBpm then recomputes from mpqn; android-midi-lib truncates and keeps the
        // bpm given.
        this.mpqn = Math.round(60000000f / bpm);
    }

    @Override
    protected byte[] data() {
        return new byte[] {(byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn};
    }
}
