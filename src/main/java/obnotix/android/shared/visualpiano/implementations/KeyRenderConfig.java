/*
 * Immutable flags that BaseKeyRenderer copies in. TouchPiano marks its range's first and last
 * notes, sets both on a one-note range, and hides none.
 */
package obnotix.android.shared.visualpiano.implementations;

/** Fixed traits of a key's drawing: whether it ends the keyboard, and whether it is hidden. */
public final class KeyRenderConfig {
    final boolean lowestKey;
    final boolean highestKey;
    final boolean hidden;

    public KeyRenderConfig(boolean lowestKey, boolean highestKey, boolean hidden) {
        this.lowestKey = lowestKey;
        this.highestKey = highestKey;
        this.hidden = hidden;
    }
}
