/*
 * A Piano view that lays out one key per note in its range and hands touches to a
 * PianoTouchManager. createKeyboard spreads the white keys evenly over the keyboard width at full
 * height and centres shorter black keys on the lines between them, using MiddleCKey for note 60.
 * Lookups by note or by touch go through the keyboard from getKeyboard, and they all return null
 * or do nothing until one exists.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import obnotix.android.shared.visualpiano.KeyContainer;
import obnotix.android.shared.visualpiano.PianoKeyboard;
import obnotix.android.shared.visualpiano.abstracts.KeyEventListener;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.PianoTouchManager;
import obnotix.android.shared.visualpiano.implementations.KeyRenderConfig;
import obnotix.android.shared.visualpiano.implementations.MiddleCKey;
import obnotix.apollo.base.Note;

/**
 * A piano that is played by touch. Its keys run from the first to the second note given to
 * configure, white keys side by side over the keyboard width, black keys between them.
 */
public class TouchPiano extends Piano implements PianoKeyboardState {
    private static final int MIDDLE_C = 60;

    /** The look of the keys: plain, or with the note labels that VisualPianoConfig describes. */
    public enum KeyType {
        HighRes,
        HighResWithNoteLabels
    }

    private KeyType keyType = KeyType.HighRes;
    private KeyEventListener onKeyEventListener;
    /**
     * Replaceable through setTouchManager; onTouchEvent sends every event to whichever manager is
     * set.
     */
    private PianoTouchManager touchManager = new PianoTouchManager(this);

    public TouchPiano(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    public void setOnKeyEventListener(KeyEventListener listener) {
        this.onKeyEventListener = listener;
    }

    public KeyEventListener getOnKeyEventListener() {
        return onKeyEventListener;
    }

    public void setTouchManager(PianoTouchManager touchManager) {
        this.touchManager = touchManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchManager.onTouchEvent(event);
    }

    public KeyContainer getKeyContainer() {
        PianoKeyboard keyboard = getKeyboard();
        return keyboard != null ? keyboard.getContainer() : null;
    }

    /** The key of a MIDI note, or null. */
    public PianoKey findKey(int note) {
        KeyContainer container = getKeyContainer();
        return container != null ? container.getKey(note) : null;
    }

    /** The key under a touch at (x, y) in view coordinates, or null. */
    public PianoKey findKey(int pointer, int x, int y) {
        PianoKeyboard keyboard = getKeyboard();
        // Touch x is in view coordinates; adding the scroll offset turns it into keyboard
        // coordinates.
        return keyboard != null ? keyboard.findKeyAt(x + getScrollX(), y) : null;
    }

    /** The width that the keys are laid out over; wider than the view when the piano scrolls. */
    protected int getKeyboardWidth() {
        return getWidth();
    }

    protected final int getNumberOfWhiteKeys() {
        int count = 0;
        // Counts the naturals in the inclusive range, giving 0 when either end is unset;
        // createKeyboard relies on this before reading the range ends. C4 to C5 gives 8.
        if (keyRangeStart != null && keyRangeEnd != null) {
            for (int note = keyRangeStart.getIndex(); note <= keyRangeEnd.getIndex(); note++) {
                if (!Note.of(note).getPitchClass().isSharp()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected PianoKeyboard createKeyboard() {
        int whiteCount = getNumberOfWhiteKeys();
        int width = getKeyboardWidth();
        int height = getHeight();
        // There is no keyboard until the range has white keys and the view has been measured with
        // a non-zero size.
        if (whiteCount == 0 || width == 0 || height == 0) {
            return null;
        }
        // Example: 8 white keys over 800 px give white keys 100 px wide, and black keys 60 px wide
        // and 62% as tall.
        float whiteWidth = (float) width / whiteCount;
        float blackWidth = whiteWidth * 0.6f;
        int blackHeight = Math.round(height * 0.62f);
        int start = keyRangeStart.getIndex();
        int end = keyRangeEnd.getIndex();
        KeyContainer container = new KeyContainer();
        int white = 0;
        for (int note = start; note <= end; note++) {
            Note formatter = Note.of(note);
            boolean black = formatter.getPitchClass().isSharp();
            Rect bounds;
            if (black) {
                // Centred on the line between the white keys on either side.
                float centre = white * whiteWidth;
                bounds = new Rect(Math.round(centre - blackWidth / 2), 0, Math.round(centre + blackWidth / 2), blackHeight);
            } else {
                // Both neighbours round the shared edge the same way, so white keys meet with no
                // gap or overlap.
                bounds = new Rect(Math.round(white * whiteWidth), 0, Math.round((white + 1) * whiteWidth), height);
                white++;
            }
            KeyRenderConfig config = new KeyRenderConfig(note == start, note == end, false);
            PianoKey key = note == MIDDLE_C
                    ? new MiddleCKey(getContext(), formatter, bounds, config)
                    : new PianoKey(getContext(), formatter, bounds, config);
            // Labelling is fixed when each keyboard is built, not read at draw time.
            key.setLabelled(keyType == KeyType.HighResWithNoteLabels);
            container.add(key);
        }
        return new PianoKeyboard(container, width);
    }

    @Override
    public boolean containsKey(PianoKey key) {
        KeyContainer container = getKeyContainer();
        // Matches the key object itself, so a key from an earlier keyboard is not found.
        return container != null && container.getKeys().contains(key);
    }

    @Override
    public int getNumberOfKeys() {
        if (keyRangeStart == null || keyRangeEnd == null) {
            return 0;
        }
        // Inclusive: C4 to C5 gives 13 keys. It works from the range, so it answers even before a
        // keyboard exists.
        return keyRangeEnd.getIndex() - keyRangeStart.getIndex() + 1;
    }

    @Override
    public void setNotePressed(int note, boolean pressed) {
        PianoKey key = findKey(note);
        if (key != null) {
            key.setPressed(pressed);
            // postInvalidate, which Android allows from any thread, schedules the redraw.
            postInvalidate();
        }
    }

    @Override
    public void releaseAll() {
        KeyContainer container = getKeyContainer();
        if (container != null) {
            container.releaseAll();
        }
        postInvalidate();
    }
}
