/*
 * Draws one key from a drawable resource. draw copies the shared KeyState's pressed flag, asks the
 * subclass for a drawable id and falls back to the default id on -1. It then fits the drawable to
 * the key view's bounds. Hidden keys draw nothing.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import obnotix.android.shared.visualpiano.abstracts.KeyState;
import obnotix.android.shared.visualpiano.implementations.views.PianoKeyView;
import obnotix.apollo.base.Note;

/** Draws one key with the drawable that its subclass picks for the key's current state. */
public abstract class BaseKeyRenderer {
    private final Context context;
    private final Note note;
    private final KeyState state;
    private final PianoKeyView view;
    protected boolean hidden;
    protected boolean isLowestKey;
    protected boolean isHighestKey;
    /**
     * Refreshed at the start of every draw, before getDrawableId runs, so subclasses read the
     * current state.
     */
    protected boolean pressed;

    protected BaseKeyRenderer(Context context, Note note, KeyState state, KeyRenderConfig config, PianoKeyView view) {
        this.context = context;
        this.note = note;
        this.state = state;
        this.view = view;
        this.hidden = config.hidden;
        this.isLowestKey = config.lowestKey;
        this.isHighestKey = config.highestKey;
    }

    public Note getNote() {
        return note;
    }

    /** The drawable for the current state, or -1 when none fits. */
    protected abstract int getDrawableId();

    /** The drawable used when getDrawableId finds none. */
    protected abstract int getDefaultDrawableId();

    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        pressed = state.isPressed();
        int id = getDrawableId();
        if (id == -1) {
            id = getDefaultDrawableId();
        }
        // The drawable is looked up on every draw, and its bounds are reset to the view's, so a
        // moved view is followed. A null lookup draws nothing.
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(view.getBounds());
            drawable.draw(canvas);
        }
    }
}
