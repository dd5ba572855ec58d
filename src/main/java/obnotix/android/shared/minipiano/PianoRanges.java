package obnotix.android.shared.minipiano;

import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.LocalizedOptionFormatter;

/** The note ranges and the key look that the pianos of the app are built with. */
public final class PianoRanges {
    /** The 88 keys of a concert grand: A0 to C8. */
    public static LocalizedOptionFormatter lowestNote = LocalizedOptionFormatter.of(21);
    public static LocalizedOptionFormatter highestNote = LocalizedOptionFormatter.of(108);

    public static LocalizedOptionFormatter defaultStart = lowestNote;
    public static LocalizedOptionFormatter defaultEnd = highestNote;

    /** Middle C up to the C above it. */
    public static LocalizedOptionFormatter singleOctaveStart = LocalizedOptionFormatter.of(60);
    public static LocalizedOptionFormatter singleOctaveEnd = LocalizedOptionFormatter.of(72);

    /** Set from the label settings: whether the keys carry labels. */
    public static TouchPiano.KeyType keyType = TouchPiano.KeyType.HighRes;

    private PianoRanges() {
    }
}
