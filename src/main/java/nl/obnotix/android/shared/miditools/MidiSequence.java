/*
 * Built once from a parsed MidiFile. The constructor walks every track's events, putting tempo
 * changes of all tracks into one tempoMap and turning each ProgramChange into an
 * InstrumentAssignment tagged with the track's latest instrument name. getMillis sums time over
 * the tempo segments up to a tick, and getDurationSeconds applies it to the file's length. tempo
 * changes at the same tick in different tracks overwrite each other.
 */
package nl.obnotix.android.shared.miditools;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.ProgramChange;
import com.leff_shadowed.midi.event.meta.MetaEvent;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.event.meta.TextualMetaEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A parsed MIDI file seen in time: its tempo map (ticks to milliseconds), its length and the
 * instruments its tracks use.
 */
public final class MidiSequence {
    private final MidiFile file;
    /** Tempo changes by tick; a file without one plays at 120 BPM. */
    private final TreeMap<Long, Integer> tempoMap = new TreeMap<>();
    private final List<InstrumentAssignment> events = new ArrayList<>();

    public MidiSequence(MidiFile file) {
        this.file = file;
        // Seeds tick 0 with the default, so the map is never empty. A tempo event at tick 0
        // replaces it.
        tempoMap.put(0L, Tempo.DEFAULT_MPQN);
        for (MidiTrack track : file.getTracks()) {
            // Reset for each track, so a name never carries over from another track; it stays
            // empty until a name event appears.
            String instrumentName = "";
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof Tempo) {
                    tempoMap.put(event.getTick(), ((Tempo) event).getMpqn());
                } else if (event instanceof TextualMetaEvent
                    && ((TextualMetaEvent) event).getType() == MetaEvent.INSTRUMENT_NAME) {
                    instrumentName = ((TextualMetaEvent) event).getText().trim();
                } else if (event instanceof ProgramChange) {
                    ProgramChange change = (ProgramChange) event;
                    events.add(new InstrumentAssignment(change.getTick(), change.getChannel(),
                        change.getProgramNumber(), instrumentName));
                }
            }
        }
    }

    public MidiFile getMidiFile() {
        return file;
    }

    /** The instrument assignments of all tracks. */
    public List<InstrumentAssignment> getEvents() {
        return events;
    }

    /** The time of a tick from the start of the file, in milliseconds. */
    public long getMillis(long tick) {
        double micros = 0;
        long previousTick = 0;
        int mpqn = Tempo.DEFAULT_MPQN;
        // Every tempo change at or before the tick. Each segment adds ticks × microseconds per
        // quarter / ticks per quarter. With resolution 480 and 120 BPM (500000 µs per quarter),
        // tick 960 gives 960 × 500000 / 480 = 1,000,000 µs, which is 1000 ms.
        for (java.util.Map.Entry<Long, Integer> change : tempoMap.headMap(tick, true).entrySet()) {
            micros += (double) (change.getKey() - previousTick) * mpqn / file.getResolution();
            previousTick = change.getKey();
            mpqn = change.getValue();
        }
        // The last segment runs from the latest change up to the tick itself. Using double keeps
        // fractions until the final rounding.
        micros += (double) (tick - previousTick) * mpqn / file.getResolution();
        return Math.round(micros / 1000);
    }

    /** The length of the file up to its last event, in whole seconds (rounded). */
    public int getDurationSeconds() {
        // For example, 1500 ms rounds to 2 seconds.
        return (int) Math.round(getMillis(file.getLengthInTicks()) / 1000.0);
    }
}
