/*
 * Declares the single call that sets how many white keys show at once.
 */
package obnotix.android.shared.minipiano.fragments;

/** A piano that shows a chosen number of white keys at a time and scrolls to the rest. */
public interface ScrollablePiano {
    void setNumberOfWhiteKeysVisible(int whiteKeysVisible);
}
