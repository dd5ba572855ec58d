// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi;

import com.leff_shadowed.midi.event.MidiEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Standard MIDI File: the header chunk (MThd: format, track count, ticks per quarter note) and
 * its track chunks. Chunks of other types are skipped when reading.
 */
public class MidiFile {
    public static final int DEFAULT_RESOLUTION = 480;

    private int type;
    private int resolution;
    private final List<MidiTrack> tracks = new ArrayList<>();

    public MidiFile() {
        this(DEFAULT_RESOLUTION);
    }

    public MidiFile(int resolution) {
        this(resolution, new ArrayList<>());
    }

    public MidiFile(int resolution, List<MidiTrack> tracks) {
        this.resolution = resolution;
        this.tracks.addAll(tracks);
        this.type = this.tracks.size() > 1 ? 1 : 0;
    }

    public MidiFile(File file) throws IOException {
        this(new FileInputStream(file));
    }

    /** Reads the whole file from the stream and closes it. */
    public MidiFile(InputStream input) throws IOException {
        try (InputStream in = new BufferedInputStream(input)) {
            byte[] id = MidiEvent.readFully(in, 4);
            if (!Arrays.equals(id, new byte[] {'M', 'T', 'h', 'd'})) {
                throw new IOException("Not a MIDI file");
            }
            int headerLength = (int) readInt(in, 4);
            byte[] header = MidiEvent.readFully(in, headerLength);
            if (headerLength < 6) {
                throw new IOException("MIDI header too short");
            }
            type = ((header[0] & 0xFF) << 8) | (header[1] & 0xFF);
            int trackCount = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            resolution = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
            while (tracks.size() < trackCount) {
                byte[] chunkId = MidiEvent.readFully(in, 4);
                int length = (int) readInt(in, 4);
                byte[] data = MidiEvent.readFully(in, length);
                if (Arrays.equals(chunkId, new byte[] {'M', 'T', 'r', 'k'})) {
                    tracks.add(new MidiTrack(data));
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    /** Ticks per quarter note. */
    public int getResolution() {
        return resolution;
    }

    public List<MidiTrack> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public void addTrack(MidiTrack track) {
        tracks.add(track);
        type = tracks.size() > 1 ? 1 : 0;
    }

    public long getLengthInTicks() {
        long length = 0;
        for (MidiTrack track : tracks) {
            length = Math.max(length, track.getLengthInTicks());
        }
        return length;
    }

    public void writeToFile(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeToOutputStream(out);
        }
    }

    /** Writes the file to the stream; the stream is flushed, not closed. */
    public void writeToOutputStream(OutputStream output) throws IOException {
        OutputStream out = new BufferedOutputStream(output);
        out.write(new byte[] {'M', 'T', 'h', 'd'});
        writeInt(out, 6, 4);
        writeInt(out, type, 2);
        writeInt(out, tracks.size(), 2);
        writeInt(out, resolution, 2);
        for (MidiTrack track : tracks) {
            track.writeToOutputStream(out);
        }
        out.flush();
    }

    static long readInt(InputStream in, int bytes) throws IOException {
        long value = 0;
        for (byte b : MidiEvent.readFully(in, bytes)) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    static void writeInt(OutputStream out, long value, int bytes) throws IOException {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }
}
