/*
 * Holds the note bounds and key style the app's pianos are built with. Every field is a public
 * static that any code may reassign.
 */
package obnotix.android.shared.minipiano;

import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.Note;

/** The note ranges and the key look that the pianos of the app are built with. */
public final class PianoRanges {
    /** The 88 keys of a concert grand: A0 to C8. */
    public static Note lowestNote = Note.of(21);
    public static Note highestNote = Note.of(108);

    /**
     * The default range copies the references once, when the class loads, so it starts as the full
     * 21 to 108, and reassigning lowestNote later leaves it unchanged.
     */
    public static Note defaultStart = lowestNote;
    public static Note defaultEnd = highestNote;

    /** Middle C up to the C above it. */
    public static Note singleOctaveStart = Note.of(60);
    public static Note singleOctaveEnd = Note.of(72);

    /** Set from the label settings: whether the keys carry labels. */
    public static TouchPiano.KeyType keyType = TouchPiano.KeyType.HighRes;

    private PianoRanges() {
    }
}
