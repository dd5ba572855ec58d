// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event.meta;

import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** A meta event (status 0xFF): a type byte and its data. Types without a subclass keep raw bytes. */
public class MetaEvent extends MidiEvent {
    public static final int TEXT_EVENT = 0x01;
    public static final int TRACK_NAME = 0x03;
    public static final int INSTRUMENT_NAME = 0x04;
    public static final int END_OF_TRACK = 0x2F;
    public static final int TEMPO = 0x51;

    protected final int type;
    protected byte[] data;

    public MetaEvent(long tick, long delta, int type, byte[] data) {
        super(tick, delta);
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /** The data bytes as they are written; subclasses build them from their fields. */
    protected byte[] data() {
        return data;
    }

    @Override
    protected int statusByte() {
        return 0xFF;
    }

    @Override
    protected void writeData(OutputStream out) throws IOException {
        byte[] bytes = data();
        out.write(type);
        VariableLengthInt.write(out, bytes.length);
        out.write(bytes);
    }

    @Override
    public MetaEvent clone() {
        MetaEvent copy = (MetaEvent) super.clone();
        copy.data = data.clone();
        return copy;
    }

    /** Reads the rest of a meta event whose 0xFF status byte was just read. */
    public static MetaEvent parse(long tick, long delta, InputStream in) throws IOException {
        int type = in.read();
        if (type < 0) {
            throw new IOException("Unexpected end of MIDI data");
        }
        int length = (int) VariableLengthInt.read(in);
        byte[] data = readFully(in, length);
        switch (type) {
            case END_OF_TRACK:
                return new EndOfTrack(tick, delta);
            case TEMPO:
                if (length == 3) {
                    return new Tempo(tick, delta, ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
                }
                return new MetaEvent(tick, delta, type, data);
            case TEXT_EVENT:
            case TRACK_NAME:
            case INSTRUMENT_NAME:
                return new TextualMetaEvent(tick, delta, type, new String(data, StandardCharsets.UTF_8));
            default:
                return new MetaEvent(tick, delta, type, data);
        }
    }
}
