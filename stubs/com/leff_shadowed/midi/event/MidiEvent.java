// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event;

import com.leff_shadowed.midi.event.meta.MetaEvent;
import com.leff_shadowed.midi.util.VariableLengthInt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/** One timed event of a track: a channel message, a meta event or a system-exclusive message. */
public abstract class MidiEvent implements Cloneable, Comparable<MidiEvent> {

    /** Running status of the streams parsed through {@link #parseEvent}, kept per stream. */
    private static final Map<InputStream, Integer> RUNNING_STATUS = new WeakHashMap<>();

    protected long tick;
    protected long delta;

    protected MidiEvent(long tick, long delta) {
        this.tick = tick;
        this.delta = delta;
    }

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    public long getDelta() {
        return delta;
    }

    public void setDelta(long delta) {
        this.delta = delta;
    }

    /** The status byte written before the data (0xFF for meta events, 0xF0 for sysex). */
    protected abstract int statusByte();

    /** Writes the bytes after the status byte. */
    protected abstract void writeData(OutputStream out) throws IOException;

    /**
     * Writes the event without its delta time. The status byte is left out when it equals
     * {@code runningStatus} (running status of channel messages).
     *
     * @return the running status after this event
     */
    public int write(OutputStream out, int runningStatus) throws IOException {
        int status = statusByte();
        boolean channelMessage = status < 0xF0;
        if (!channelMessage || status != runningStatus) {
            out.write(status);
        }
        writeData(out);
        return channelMessage ? status : 0;
    }

    @Override
    public MidiEvent clone() {
        try {
            return (MidiEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(MidiEvent other) {
        return Long.compare(tick, other.tick);
    }

    /**
     * Reads one event from the stream. A data byte where a status byte is expected repeats the
     * previous status of the same stream (running status); the stream must then support mark/reset.
     *
     * @return the event, or null at the end of the stream or for a status byte that is not a
     *     file event
     */
    public static MidiEvent parseEvent(long tick, long delta, InputStream in) throws IOException {
        int[] status = new int[1];
        synchronized (RUNNING_STATUS) {
            Integer known = RUNNING_STATUS.get(in);
            status[0] = known != null ? known : 0;
        }
        MidiEvent event = parseEvent(tick, delta, in, status);
        synchronized (RUNNING_STATUS) {
            RUNNING_STATUS.put(in, status[0]);
        }
        return event;
    }

    /** As {@link #parseEvent(long, long, InputStream)}, with the running status held by the caller. */
    public static MidiEvent parseEvent(long tick, long delta, InputStream in, int[] runningStatus)
        throws IOException {
        in.mark(1);
        int first = in.read();
        if (first < 0) {
            return null;
        }
        int status;
        if (first < 0x80) {
            status = runningStatus[0];
            if (status == 0) {
                return null;
            }
            in.reset();
        } else {
            status = first;
        }

        if (status < 0xF0) {
            runningStatus[0] = status;
            return ChannelEvent.parse(tick, delta, status, in);
        }
        runningStatus[0] = 0;
        if (status == 0xFF) {
            return MetaEvent.parse(tick, delta, in);
        }
        if (status == 0xF0 || status == 0xF7) {
            int length = (int) VariableLengthInt.read(in);
            byte[] data = readFully(in, length);
            return new SystemExclusiveEvent(tick, delta, status, data);
        }
        return null;
    }

    public static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int count = in.read(data, read, length - read);
            if (count < 0) {
                throw new IOException("Unexpected end of MIDI data");
            }
            read += count;
        }
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + tick;
    }
}
