/*
 * TouchPiano implements this, counting keys from its note range and looking notes up in its key
 * container.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/** The drawn keys of a piano screen, as far as players and note routing need them. */
public interface PianoKeyboardState {
    boolean containsKey(PianoKey key);

    int getNumberOfKeys();

    /** Presses or releases the drawn key of a MIDI note, if the keyboard has it, and redraws. */
    void setNotePressed(int note, boolean pressed);

    void releaseAll();
}
