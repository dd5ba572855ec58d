package obnotix.android.shared.minipiano.audio;

import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;

/** Lets a playing recording press and release the drawn keys. */
public final class KeyboardStateAdapter {
    private final PianoKeyboardState keyboardState;

    public KeyboardStateAdapter(PianoKeyboardState keyboardState) {
        this.keyboardState = keyboardState;
    }

    public void onNoteOn(int note) {
        if (keyboardState != null) {
            keyboardState.setNotePressed(note, true);
        }
    }

    public void onNoteOff(int note) {
        if (keyboardState != null) {
            keyboardState.setNotePressed(note, false);
        }
    }

    public void onAllNotesOff() {
        if (keyboardState != null) {
            keyboardState.releaseAll();
        }
    }
}
