// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi;

import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.meta.EndOfTrack;
import com.leff_shadowed.midi.util.VariableLengthInt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One track chunk (MTrk): events in tick order, events of equal tick in insertion order. */
public class MidiTrack {
    private static final byte[] IDENTIFIER = {'M', 'T', 'r', 'k'};

    private final List<MidiEvent> events = new ArrayList<>();

    public MidiTrack() {
    }

    /** Parses the data of a track chunk (without its identifier and length). */
    MidiTrack(byte[] data) throws IOException {
        InputStream in = new ByteArrayInputStream(data);
        int[] runningStatus = new int[1];
        long tick = 0;
        while (in.available() > 0) {
            long delta = VariableLengthInt.read(in);
            tick += delta;
            MidiEvent event = MidiEvent.parseEvent(tick, delta, in, runningStatus);
            if (event == null) {
                throw new IOException("Unknown MIDI status byte in track at tick " + tick);
            }
            if (event instanceof EndOfTrack) {
                break;
            }
            events.add(event);
        }
    }

    /** The events in tick order, end of track excluded. */
    public List<MidiEvent> getEvents() {
        // This stub returns an unmodifiable List, unlike android-midi-lib, whose getEvents returns
        // the track's own sorted TreeSet. Callers here can't change the track through it and must
        // use insertEvent and removeEvent.
        return Collections.unmodifiableList(events);
    }

    public int getEventCount() {
        return events.size();
    }

    /** Inserts the event after every event with the same or an earlier tick. */
    public void insertEvent(MidiEvent event) {
        int index = events.size();
        while (index > 0 && events.get(index - 1).getTick() > event.getTick()) {
            index--;
        }
        events.add(index, event);
    }

    public boolean removeEvent(MidiEvent event) {
        return events.remove(event);
    }

    public long getLengthInTicks() {
        return events.isEmpty() ? 0 : events.get(events.size() - 1).getTick();
    }

    /** Writes the chunk: identifier, length, delta-timed events with running status, end of track. */
    public void writeToOutputStream(OutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        long previousTick = 0;
        int runningStatus = 0;
        for (MidiEvent event : events) {
            VariableLengthInt.write(body, event.getTick() - previousTick);
            previousTick = event.getTick();
            runningStatus = event.write(body, runningStatus);
        }
        VariableLengthInt.write(body, 0);
        new EndOfTrack(previousTick, 0).write(body, runningStatus);

        out.write(IDENTIFIER);
        MidiFile.writeInt(out, body.size(), 4);
        body.writeTo(out);
    }
}
