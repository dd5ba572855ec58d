/*
 * Changes the MidiFile passed in, in place. For each track, apply removes every event, keeps all
 * but ProgramChanges, and collects the channels of the kept channel events. It then inserts one
 * flute ProgramChange at tick 0 per channel, in ascending channel order, and puts the kept events
 * back. A track with no channel events gets no ProgramChange and is left without its old ones.
 */
package nl.obnotix.android.shared.miditools;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.ChannelEvent;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.ProgramChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adjusts a song arranged for the basuri (the Indonesian bamboo flute): every channel that plays
 * is set to the flute program, from the start of the song on.
 */
public final class BasuriTweak {
    /** General MIDI program 74, Flute (0-based 73). */
    public static final int FLUTE_PROGRAM = 73;

    public static void apply(MidiFile file) {
        for (MidiTrack track : file.getTracks()) {
            Set<Integer> channels = new TreeSet<>();
            List<MidiEvent> kept = new ArrayList<>();
            // Iterates over a copy, because events are removed from the track during the loop.
            for (MidiEvent event : new ArrayList<>(track.getEvents())) {
                track.removeEvent(event);
                if (!(event instanceof ProgramChange)) {
                    kept.add(event);
                    if (event instanceof ChannelEvent) {
                        channels.add(((ChannelEvent) event).getChannel());
                    }
                }
            }
            // The flute comes first, before the notes of tick 0.
            for (int channel : channels) {
                // One change per channel found in this track only; channels of other tracks are
                // handled with their own track.
                track.insertEvent(new ProgramChange(0, channel, FLUTE_PROGRAM));
            }
            for (MidiEvent event : kept) {
                track.insertEvent(event);
            }
        }
    }
}
