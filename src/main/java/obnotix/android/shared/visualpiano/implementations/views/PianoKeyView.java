/*
 * Holds one key's rectangle; getBounds returns the very Rect given to the constructor, so changes
 * to it show through.
 */
package obnotix.android.shared.visualpiano.implementations.views;

import android.graphics.Rect;

/** The place of one key on its keyboard, in keyboard pixels. */
public final class PianoKeyView {
    private final Rect bounds;

    public PianoKeyView(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
