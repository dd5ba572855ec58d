/*
 * Plain mutable flags, both false at first. A PianoKey and its renderer hold the same instance, so
 * a press shows at the next draw.
 */
package obnotix.android.shared.visualpiano.abstracts;

/** What changes on a key while the app runs: pressed and highlighted. */
public final class KeyState {
    private boolean pressed;
    private boolean highlighted;

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
