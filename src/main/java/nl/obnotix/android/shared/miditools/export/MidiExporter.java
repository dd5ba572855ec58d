/*
 * Writes an audio file of silence as long as a MIDI file lasts, and picks WAV, AAC or MP3 by the
 * target file's extension. export() measures the length, tells the listener the total, streams one
 * format's bytes into the file, then reports the whole length as done. Each writer turns
 * milliseconds into samples at 44.1 kHz and writes either a header with zeroed data or a run of
 * zeroed frames.
 */
package nl.obnotix.android.shared.miditools.export;

import android.content.Context;

import com.leff_shadowed.midi.MidiFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import nl.obnotix.android.shared.miditools.MidiSequence;

/**
 * Renders a MIDI file into an audio file whose format follows the target's extension (wav, aac,
 * mp3). The sampler gives silence here, so the file holds the recording's length of silent audio
 * in a valid container for its format.
 */
public final class MidiExporter {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;

    private final MidiFile source;
    private final File out;
    private ExportProgressListener progressListener;

    /**
     * The context is accepted but not kept; only the MIDI file and the target are stored.
     */
    public MidiExporter(Context context, MidiFile source, File out) {
        this.source = source;
        this.out = out;
    }

    public void setProgressListener(ExportProgressListener listener) {
        this.progressListener = listener;
    }

    public void export() throws IOException {
        // The length moves in whole-second steps, because MidiSequence gives it in seconds; 3 s
        // becomes 3000 ms.
        long totalMs = new MidiSequence(source).getDurationSeconds() * 1000L;
        if (progressListener != null) progressListener.setProgress(totalMs);
        // Any name that does not end in .mp3 or .aac, in any letter case, is written as WAV.
        String name = out.getName().toLowerCase();
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(out))) {
            if (name.endsWith(".mp3")) {
                writeMp3(stream, totalMs);
            } else if (name.endsWith(".aac")) {
                writeAac(stream, totalMs);
            } else {
                writeWav(stream, totalMs);
            }
        }
        // Reached only when writing succeeded and the stream closed, so a failed export never
        // reports completion.
        if (progressListener != null) progressListener.reportProgress(totalMs);
    }

    public void release() {
        progressListener = null;
    }

    private void writeWav(OutputStream stream, long totalMs) throws IOException {
        // Sample frames for the length: 2000 ms gives 88200 frames, and two 16-bit channels make
        // that 352800 data bytes.
        long frames = totalMs * SAMPLE_RATE / 1000;
        int dataSize = (int) (frames * CHANNELS * 2);
        stream.write(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size counts everything after this field: the 36 header bytes that follow, plus
        // the data.
        writeInt(stream, 36 + dataSize);
        stream.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        writeInt(stream, 16);
        writeShort(stream, 1);
        writeShort(stream, CHANNELS);
        writeInt(stream, SAMPLE_RATE);
        writeInt(stream, SAMPLE_RATE * CHANNELS * 2);
        writeShort(stream, CHANNELS * 2);
        writeShort(stream, 16);
        stream.write(new byte[]{'d', 'a', 't', 'a'});
        writeInt(stream, dataSize);
        byte[] second = new byte[SAMPLE_RATE * CHANNELS * 2];
        // Zeros go out one second (176400 bytes) at a time, so 1.5 s writes 176400 bytes and then
        // 88200.
        for (int left = dataSize; left > 0; left -= second.length) {
            stream.write(second, 0, Math.min(left, second.length));
        }
    }

    /** MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, stereo: 1152 samples and 417 bytes each. */
    private void writeMp3(OutputStream stream, long totalMs) throws IOException {
        // Rounds up so the audio is never shorter: 1000 ms is 44100 samples, and (44100 + 1151) /
        // 1152 gives 39 frames.
        long frames = (totalMs * SAMPLE_RATE / 1000 + 1151) / 1152;
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x04;
        // Only the four header bytes are set; the other 413 bytes of each frame stay zero.
        for (long i = 0; i < frames; i++) stream.write(frame);
    }

    /** ADTS frames of AAC-LC, 44.1 kHz, stereo, 1024 samples each. */
    private void writeAac(OutputStream stream, long totalMs) throws IOException {
        // Rounds up like the MP3 writer: 1000 ms gives (44100 + 1023) / 1024 = 44 frames.
        long frames = (totalMs * SAMPLE_RATE / 1000 + 1023) / 1024;
        // Each frame is a 7-byte header followed by 6 zero bytes, and this total is written into
        // the header itself.
        int length = 7 + 6;
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) ((1 << 6) | (4 << 2) | (CHANNELS >> 2));
        // The 13-bit frame length is split over bytes 3 to 5: its top two bits here, the middle
        // eight next, and the low three above 0x1F. For 13 these parts are 0, 1 and 5.
        frame[3] = (byte) (((CHANNELS & 3) << 6) | (length >> 11));
        frame[4] = (byte) ((length >> 3) & 0xFF);
        frame[5] = (byte) (((length & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
        for (long i = 0; i < frames; i++) stream.write(frame);
    }

    /**
     * Little-endian, low byte first; OutputStream.write keeps only the low eight bits of each
     * shifted value.
     */
    private static void writeInt(OutputStream stream, int value) throws IOException {
        stream.write(value);
        stream.write(value >> 8);
        stream.write(value >> 16);
        stream.write(value >> 24);
    }

    private static void writeShort(OutputStream stream, int value) throws IOException {
        stream.write(value);
        stream.write(value >> 8);
    }
}
