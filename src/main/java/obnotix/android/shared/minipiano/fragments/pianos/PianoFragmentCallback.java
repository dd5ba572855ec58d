/*
 * A no-argument, no-result action that a piano runs for its fragment.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

/** Work that a piano runs for its fragment when the keyboard changes. */
public interface PianoFragmentCallback {
    void run();
}
