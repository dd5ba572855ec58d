// Stand-in for the native sampler's audio export helpers: estimates the size of an exported
// recording from its length, at the bit rates of the formats (no encoder runs).
package nativesampler;

public final class NativeSampler2 {
    private NativeSampler2() {
    }

    public enum Format {
        WAV(44100 * 2 * 16),
        AAC(128000),
        MP3(128000);

        private final int bitsPerSecond;

        Format(int bitsPerSecond) {
            this.bitsPerSecond = bitsPerSecond;
        }
    }

    /** Estimated size in bytes of durationSeconds of audio in the given format. */
    public static int estimateSize(Format format, float durationSeconds) {
        return (int) (format.bitsPerSecond * (double) durationSeconds / 8);
    }
}
