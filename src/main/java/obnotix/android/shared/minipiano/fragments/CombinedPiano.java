/*
 * Presents two keyboard states as one, forwarding every call to both and skipping whichever is
 * null.
 */
package obnotix.android.shared.minipiano.fragments;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;

/** Two keyboards shown together (either may be missing), treated as one. */
public final class CombinedPiano implements PianoKeyboardState {
    private final PianoKeyboardState first;
    private final PianoKeyboardState second;

    public CombinedPiano(PianoKeyboardState first, PianoKeyboardState second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean containsKey(PianoKey key) {
        // A key belongs to the pair if either keyboard holds it; the result is false when both are
        // null.
        return (first != null && first.containsKey(key)) || (second != null && second.containsKey(key));
    }

    @Override
    public int getNumberOfKeys() {
        // The key counts add up, with a missing keyboard counting 0: 25 keys and 13 keys give 38.
        return (first != null ? first.getNumberOfKeys() : 0) + (second != null ? second.getNumberOfKeys() : 0);
    }

    @Override
    public void setNotePressed(int note, boolean pressed) {
        if (first != null) {
            // Every note goes to both keyboards, first then second, so one call updates both of
            // them.
            first.setNotePressed(note, pressed);
        }
        if (second != null) {
            second.setNotePressed(note, pressed);
        }
    }

    @Override
    public void releaseAll() {
        if (first != null) {
            first.releaseAll();
        }
        if (second != null) {
            second.releaseAll();
        }
    }
}
