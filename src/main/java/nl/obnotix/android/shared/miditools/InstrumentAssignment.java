/*
 * Immutable value built by MidiSequence for each ProgramChange it finds. instrumentName is the
 * text of the last instrument-name event seen earlier in the same track.
 */
package nl.obnotix.android.shared.miditools;

/**
 * An instrument assignment found in a MIDI file: the program a channel plays from a time on, with
 * the instrument name the file gives for it (empty when it gives none).
 */
public final class InstrumentAssignment {
    private final long tick;
    private final int channel;
    private final int program;
    private final String instrumentName;

    public InstrumentAssignment(long tick, int channel, int program, String instrumentName) {
        this.tick = tick;
        this.channel = channel;
        this.program = program;
        this.instrumentName = instrumentName;
    }

    public long getTick() {
        return tick;
    }

    public int getChannel() {
        return channel;
    }

    public int getProgram() {
        return program;
    }

    public String getInstrumentName() {
        return instrumentName;
    }
}
