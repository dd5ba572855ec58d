/*
 * Names the screen region that a keyboard covers: left, right or both.
 */
package obnotix.android.shared.visualpiano;

/** Which part of the screen a piano's keys are laid out for. */
public enum PianoSide {
    Left,
    Right,
    Both
}
