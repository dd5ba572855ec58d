/*
 * Mirrors a recording's playback on the drawn keyboard: each note-on presses the key of that note
 * number and each note-off releases it, whatever the channel or velocity.
 */
package obnotix.android.shared.minipiano.audio;

import nl.obnotix.android.shared.miditools.playback.MidiPlayer;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;

/** Lets a playing recording press and release the drawn keys. */
public final class KeyboardStateAdapter implements MidiPlayer.NoteListener {
    private final PianoKeyboardState keyboardState;

    public KeyboardStateAdapter(PianoKeyboardState keyboardState) {
        this.keyboardState = keyboardState;
    }

    @Override
    public void onNoteOn(int channel, int note, int velocity) {
        // A null keyboard state is accepted and turns both callbacks into no-ops.
        if (keyboardState != null) {
            keyboardState.setNotePressed(note, true);
        }
    }

    @Override
    public void onNoteOff(int channel, int note) {
        if (keyboardState != null) {
            keyboardState.setNotePressed(note, false);
        }
    }
}
