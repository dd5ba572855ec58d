// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A channel message: a type nibble (0x8..0xE), a channel 0..15 and one or two data bytes.
 * Types without a subclass here (aftertouch, channel pressure, pitch bend) are plain ChannelEvents.
 */
public class ChannelEvent extends MidiEvent {
    public static final int NOTE_OFF = 0x8;
    public static final int NOTE_ON = 0x9;
    public static final int NOTE_AFTERTOUCH = 0xA;
    public static final int CONTROLLER = 0xB;
    public static final int PROGRAM_CHANGE = 0xC;
    public static final int CHANNEL_AFTERTOUCH = 0xD;
    public static final int PITCH_BEND = 0xE;

    protected final int type;
    protected int channel;
    protected int value1;
    protected int value2;

    public ChannelEvent(long tick, int type, int channel, int value1, int value2) {
        this(tick, 0, type, channel, value1, value2);
    }

    public ChannelEvent(long tick, long delta, int type, int channel, int value1, int value2) {
        super(tick, delta);
        this.type = type & 0x0F;
        this.channel = channel & 0x0F;
        this.value1 = value1 & 0x7F;
        this.value2 = value2 & 0x7F;
    }

    public int getType() {
        return type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel & 0x0F;
    }

    /** Messages of these types carry one data byte. */
    private static boolean hasOneDataByte(int type) {
        return type == PROGRAM_CHANGE || type == CHANNEL_AFTERTOUCH;
    }

    @Override
    protected int statusByte() {
        return (type << 4) | channel;
    }

    @Override
    protected void writeData(OutputStream out) throws IOException {
        out.write(value1 & 0x7F);
        if (!hasOneDataByte(type)) {
            out.write(value2 & 0x7F);
        }
    }

    @Override
    public ChannelEvent clone() {
        return (ChannelEvent) super.clone();
    }

    static ChannelEvent parse(long tick, long delta, int status, InputStream in) throws IOException {
        int type = status >> 4;
        int channel = status & 0x0F;
        int value1 = readDataByte(in);
        int value2 = hasOneDataByte(type) ? 0 : readDataByte(in);
        switch (type) {
            case NOTE_ON:
                return new NoteOn(tick, delta, channel, value1, value2);
            case NOTE_OFF:
                return new NoteOff(tick, delta, channel, value1, value2);
            case CONTROLLER:
                return new Controller(tick, delta, channel, value1, value2);
            case PROGRAM_CHANGE:
                return new ProgramChange(tick, delta, channel, value1);
            default:
                return new ChannelEvent(tick, delta, type, channel, value1, value2);
        }
    }

    private static int readDataByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("Unexpected end of MIDI data");
        }
        return b & 0x7F;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + tick + "[ch " + channel + ": " + value1 + ", " + value2 + "]";
    }
}
