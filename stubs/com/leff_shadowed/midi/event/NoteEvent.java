// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event;

/** What note-on and note-off share: the note and its velocity, kept in the channel event's two data bytes. */
public abstract class NoteEvent extends ChannelEvent {

    protected NoteEvent(long tick, int type, int channel, int note, int velocity) {
        super(tick, type, channel, note, velocity);
    }

    protected NoteEvent(long tick, long delta, int type, int channel, int note, int velocity) {
        super(tick, delta, type, channel, note, velocity);
    }

    public int getNoteValue() {
        return value1;
    }

    public void setNoteValue(int note) {
        this.value1 = note & 0x7F;
    }

    public int getVelocity() {
        return value2;
    }

    public void setVelocity(int velocity) {
        this.value2 = velocity & 0x7F;
    }
}
