/*
 * Holds a keyboard's keys in the order they are added. Each key goes into the all-keys list and
 * into either the white or the black list. TouchPiano adds keys lowest note first, so every list
 * stays ascending.
 */
package obnotix.android.shared.visualpiano;

import java.util.ArrayList;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/** The keys of one keyboard, lowest note first, with their pressed state. */
public final class KeyContainer implements KeyLayout {
    private final ArrayList<PianoKey> keys = new ArrayList<>();
    private final ArrayList<PianoKey> whiteKeys = new ArrayList<>();
    private final ArrayList<PianoKey> blackKeys = new ArrayList<>();

    public void add(PianoKey key) {
        keys.add(key);
        (key.isBlack() ? blackKeys : whiteKeys).add(key);
    }

    /**
     * Returns the live list, not a copy. Keys added through it skip the white and black split.
     */
    public ArrayList<PianoKey> getKeys() {
        return keys;
    }

    @Override
    public ArrayList<PianoKey> getWhiteKeys() {
        return whiteKeys;
    }

    @Override
    public ArrayList<PianoKey> getBlackKeys() {
        return blackKeys;
    }

    /** The key that plays the given MIDI note, or null when the keyboard does not reach it. */
    public PianoKey getKey(int note) {
        // Linear scan by MIDI index, where the first match wins.
        for (PianoKey key : keys) {
            if (key.getNote().getIndex() == note) {
                return key;
            }
        }
        return null;
    }

    public void setKeyPressed(PianoKey key, boolean pressed) {
        key.setPressed(pressed);
    }

    /**
     * Clears only the pressed flags; highlights stay, and no listener is told.
     */
    public void releaseAll() {
        for (PianoKey key : keys) {
            key.setPressed(false);
        }
    }
}
