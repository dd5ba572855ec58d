package obnotix.android.shared.minipiano.songs;

public final class XorBytes {

    /**
     * Xor bytes of data with the provided key. This directly writes the result to the data array,
     * so make sure to do this on copied data if that matters. It is a little simple obfuscator,
     * using `key` as well to vary the xor content.
     */
    public static byte[] xor(byte[] data, byte[] key) {
        // The key repeats cyclically over the data. An empty key throws
        // ArrayIndexOutOfBoundsException on non-empty data.
        int m = 0, ki = 0;

        while (m < data.length) {
            if (ki == key.length) {
                ki = 0;
            }

            // Plain-text
            byte next = data[m++];

            // Key data
            byte b = key[ki++];

            // Number of 1-bits.
            int vk = 0;

            for (int i = b; i != 0; i = i >> 1) {
                boolean i_1bit = ((i & 0b00000001) == 1);
                if (i_1bit)
                    vk++;
            }

            // Example: a key byte with 3 one-bits gives vv = 0x53. The mask below is then 0x53 ^
            // 0x535, which keeps 0x66 after the byte cast.
            int vv = (8 - vk) << 4 | vk;

            // The mask depends only on the key byte, so running xor again with the same key
            // restores the data.
            b = (byte) (key[ki - 1] ^ (vv ^ ((vv << 4) | (vv >> 4))) ^ next);
            data[m - 1] = b;
        }

        return data;
    }
}
