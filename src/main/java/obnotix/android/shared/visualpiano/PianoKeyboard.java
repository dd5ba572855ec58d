/*
 * Ties a KeyContainer to a KeyIndex built from it at construction and to the full laid-out width.
 * Hit tests go to the index, and drawing walks the container's lists. Coordinates are the
 * keyboard's own, so a scrolled view adds its scroll offset before asking.
 */
package obnotix.android.shared.visualpiano;

import android.graphics.Canvas;
import android.graphics.Rect;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/** A laid-out keyboard: its keys, the hit-test index over them, and their drawing. */
public class PianoKeyboard {
    private final KeyContainer container;
    private final KeyIndex index;
    private final int width;

    public PianoKeyboard(KeyContainer container, int width) {
        this.container = container;
        this.index = new KeyIndex(container);
        this.width = width;
    }

    public KeyContainer getContainer() {
        return container;
    }

    /** Full width of the keyboard in pixels (wider than the view when it scrolls). */
    public int getWidth() {
        return width;
    }

    public PianoKey findKeyAt(int x, int y) {
        return index.findKeyAt(x, y);
    }

    /** Draws white keys, then black keys over them; keys outside visibleRect (if given) are skipped. */
    public void draw(Canvas canvas, Rect visibleRect) {
        // White keys go first, so the shorter black keys, drawn second, land on top where the two
        // overlap.
        for (PianoKey key : container.getWhiteKeys()) {
            drawKey(canvas, visibleRect, key);
        }
        for (PianoKey key : container.getBlackKeys()) {
            drawKey(canvas, visibleRect, key);
        }
    }

    private static void drawKey(Canvas canvas, Rect visibleRect, PianoKey key) {
        // Rect.intersects needs a real overlap, so a key that only touches the edge of the visible
        // rect is skipped.
        if (visibleRect == null || Rect.intersects(visibleRect, key.getBounds())) {
            key.draw(canvas);
        }
    }
}
