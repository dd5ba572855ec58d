// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event.meta;

/** Ends a track; written once at the end of each track. */
public class EndOfTrack extends MetaEvent {
    public EndOfTrack(long tick, long delta) {
        super(tick, delta, END_OF_TRACK, new byte[0]);
    }
}
