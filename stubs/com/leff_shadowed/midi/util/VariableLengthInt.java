// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** MIDI variable-length quantities: 7 bits a byte, high bit set on all but the last byte. */
public final class VariableLengthInt {
    private VariableLengthInt() {
    }

    public static long read(InputStream in) throws IOException {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("Unexpected end of MIDI data");
            }
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("Variable-length quantity longer than 4 bytes");
    }

    public static void write(OutputStream out, long value) throws IOException {
        if (value < 0 || value > 0x0FFFFFFFL) {
            throw new IOException("Value out of range for a variable-length quantity: " + value);
        }
        byte[] buffer = new byte[4];
        int count = 0;
        do {
            buffer[count++] = (byte) (value & 0x7F);
            value >>= 7;
        } while (value > 0);
        for (int i = count - 1; i >= 0; i--) {
            out.write(i > 0 ? (buffer[i] | 0x80) : buffer[i]);
        }
    }
}
