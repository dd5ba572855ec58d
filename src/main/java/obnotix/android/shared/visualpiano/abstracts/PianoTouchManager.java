/*
 * Tracks which key each touch pointer holds. It turns pointer changes into presses and releases on
 * the key container, and into listener calls. Every handled event ends with an invalidate;
 * unhandled actions return false and leave the view alone.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.util.SparseArray;
import android.view.MotionEvent;

import obnotix.android.shared.visualpiano.KeyContainer;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * Turns the touches on a piano into key presses: each finger presses the key under it, sliding
 * moves the press to the next key, lifting releases it. The key event listener hears each change.
 */
public class PianoTouchManager {
    private final TouchPiano piano;
    /**
     * Maps pointer id to held key. Two fingers may hold the same key, so a key can appear more
     * than once.
     */
    private final SparseArray<PianoKey> keysByPointer = new SparseArray<>();

    public PianoTouchManager(TouchPiano piano) {
        this.piano = piano;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // In a down event, only the pointer at the action index is new.
                int index = event.getActionIndex();
                moveTo(event.getPointerId(index), event.getX(index), event.getY(index));
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // One move event carries every pointer; moveTo ignores those still on their key.
                for (int index = 0; index < event.getPointerCount(); index++) {
                    moveTo(event.getPointerId(index), event.getX(index), event.getY(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                release(event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_CANCEL:
                // release removes the entry, so taking index 0 each time drains the array.
                while (keysByPointer.size() > 0) {
                    release(keysByPointer.keyAt(0));
                }
                break;
            default:
                return false;
        }
        piano.invalidate();
        return true;
    }

    private void moveTo(int pointer, float x, float y) {
        PianoKey key = piano.findKey(pointer, (int) x, (int) y);
        PianoKey previous = keysByPointer.get(pointer);
        // Same key, or still on no key: nothing to do. Sliding within a key therefore sends no
        // repeat press.
        if (key == previous) {
            return;
        }
        // The old key is released before the new one is pressed, so listeners hear the release
        // first.
        release(pointer);
        if (key != null) {
            keysByPointer.put(pointer, key);
            press(key, true);
            KeyEventListener listener = piano.getOnKeyEventListener();
            if (listener != null) {
                listener.onKeyPressed(key, velocity(key, y), true);
            }
        }
    }

    private void release(int pointer) {
        PianoKey key = keysByPointer.get(pointer);
        if (key == null) {
            return;
        }
        keysByPointer.remove(pointer);
        // Another finger may still hold the same key.
        if (keysByPointer.indexOfValue(key) >= 0) {
            return;
        }
        press(key, false);
        KeyEventListener listener = piano.getOnKeyEventListener();
        if (listener != null) {
            listener.onKeyReleased(key);
        }
    }

    private void press(PianoKey key, boolean pressed) {
        KeyContainer container = piano.getKeyContainer();
        if (container != null) {
            container.setKeyPressed(key, pressed);
        }
    }

    /** Softer near the top of the key, full at its far end: 0.5 to 1. */
    private static float velocity(PianoKey key, float y) {
        // The height is at least 1 so there is no division by zero, and depth is clamped to 0..1.
        // A touch halfway down a 300 px key gives 0.75.
        float height = Math.max(1, key.getBounds().height());
        float depth = Math.min(1f, Math.max(0f, (y - key.getBounds().top) / height));
        return 0.5f + 0.5f * depth;
    }
}
