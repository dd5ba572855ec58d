/*
 * PianoTouchManager calls it, always with isPressed true and a velocity of at least 0.5.
 */
package obnotix.android.shared.visualpiano.abstracts;

/** Told when a finger presses or lifts a drawn key. */
public interface KeyEventListener {
    /** velocity runs from 0 to 1. */
    void onKeyPressed(PianoKey key, float velocity, boolean isPressed);

    void onKeyReleased(PianoKey key);
}
