/*
 * Picks the pressed or released black-key drawable from the pressed flag that BaseKeyRenderer sets
 * just before asking.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;

import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.abstracts.KeyState;
import obnotix.android.shared.visualpiano.implementations.views.PianoKeyView;
import obnotix.apollo.base.Note;

/** Draws a black key, released or pressed. */
public final class BlackKeyRenderer extends BaseKeyRenderer {
    public BlackKeyRenderer(Context context, Note note, KeyState state, KeyRenderConfig config, PianoKeyView view) {
        super(context, note, state, config, view);
    }

    @Override
    protected int getDrawableId() {
        return pressed ? R.drawable.key_black_pressed : R.drawable.key_black;
    }

    @Override
    protected int getDefaultDrawableId() {
        // Same choice as getDrawableId, which never returns -1, so either path gives the drawable
        // for the current state.
        return getDrawableId();
    }
}
