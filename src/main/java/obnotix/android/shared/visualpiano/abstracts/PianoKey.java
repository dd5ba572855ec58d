package obnotix.android.shared.visualpiano.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.implementations.BaseKeyRenderer;
import obnotix.android.shared.visualpiano.implementations.BlackKeyRenderer;
import obnotix.android.shared.visualpiano.implementations.KeyDrawableResolver;
import obnotix.android.shared.visualpiano.implementations.KeyRenderConfig;
import obnotix.android.shared.visualpiano.implementations.views.PianoKeyView;
import obnotix.apollo.base.LocalizedOptionFormatter;

/** One drawn key: its note, where it lies, its state, and the renderer that draws it. */
public class PianoKey {
    private final LocalizedOptionFormatter note;
    private final KeyState state = new KeyState();
    private final PianoKeyView view;
    private final BaseKeyRenderer renderer;
    private final Paint highlightPaint = new Paint();

    public PianoKey(Context context, LocalizedOptionFormatter note, Rect bounds, KeyRenderConfig config) {
        this.note = note;
        this.view = new PianoKeyView(bounds);
        this.renderer = note.getPitchClass().isSharp()
                ? new BlackKeyRenderer(context, note, state, config, view)
                : new KeyDrawableResolver(context, note, state, config, view);
        highlightPaint.setColor(ContextCompat.getColor(context, R.color.key_highlight));
    }

    public LocalizedOptionFormatter getNote() {
        return note;
    }

    public Rect getBounds() {
        return view.getBounds();
    }

    public boolean contains(int x, int y) {
        return view.getBounds().contains(x, y);
    }

    public boolean isBlack() {
        return note.getPitchClass().isSharp();
    }

    public boolean isPressed() {
        return state.isPressed();
    }

    public void setPressed(boolean pressed) {
        state.setPressed(pressed);
    }

    public boolean isHighlighted() {
        return state.isHighlighted();
    }

    public void setHighlighted(boolean highlighted) {
        state.setHighlighted(highlighted);
    }

    public void draw(Canvas canvas) {
        renderer.draw(canvas);
        if (state.isHighlighted()) {
            canvas.drawRect(view.getBounds(), highlightPaint);
        }
    }
}
