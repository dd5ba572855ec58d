/*
 * Models and draws a single key. The constructor picks a renderer by whether the note is sharp and
 * shares the key's KeyState and PianoKeyView with it, so setPressed changes what the renderer
 * draws next. draw paints the renderer's drawable, then an optional highlight rectangle, then the
 * label that getLabel builds from VisualPianoConfig.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import obnotix.android.shared.text.MusicSymbols;
import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.VisualPianoConfig;
import obnotix.android.shared.visualpiano.implementations.BaseKeyRenderer;
import obnotix.android.shared.visualpiano.implementations.BlackKeyRenderer;
import obnotix.android.shared.visualpiano.implementations.KeyDrawableResolver;
import obnotix.android.shared.visualpiano.implementations.KeyRenderConfig;
import obnotix.android.shared.visualpiano.implementations.views.PianoKeyView;
import obnotix.apollo.base.LabelType;
import obnotix.apollo.base.Note;

/** One drawn key: its note, where it lies, its state, and the renderer that draws it. */
public class PianoKey {
    private final Note note;
    private final KeyState state = new KeyState();
    private final PianoKeyView view;
    private final BaseKeyRenderer renderer;
    private final Paint highlightPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set from the piano's key type. When false, the key shows no label whatever the config says.
     */
    private boolean labelled;

    public PianoKey(Context context, Note note, Rect bounds, KeyRenderConfig config) {
        this.note = note;
        this.view = new PianoKeyView(bounds);
        // Sharp notes get a BlackKeyRenderer and all others a KeyDrawableResolver. isBlack uses
        // the same test, so the renderer and the white/black split always agree.
        this.renderer = note.getPitchClass().isSharp()
                ? new BlackKeyRenderer(context, note, state, config, view)
                : new KeyDrawableResolver(context, note, state, config, view);
        highlightPaint.setColor(ContextCompat.getColor(context, R.color.key_highlight));
        labelPaint.setColor(isBlack() ? Color.WHITE : ContextCompat.getColor(context, R.color.key_label));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Whether the piano draws labels on its keys at all (its key type). */
    public void setLabelled(boolean labelled) {
        this.labelled = labelled;
    }

    /**
     * The label the key shows, or null. Labels show on the white keys when showLabels is set and
     * on the black keys when labelsEnabled is; the label type picks Do-Re-Mi or the note naming,
     * or both on two lines, and the label option adds the octave.
     */
    public String getLabel() {
        // Returns null before any formatting when the piano is unlabelled or the flag for this
        // key's colour is off.
        if (!labelled || !(isBlack() ? VisualPianoConfig.labelsEnabled : VisualPianoConfig.showLabels)) {
            return null;
        }
        String named = note.format(VisualPianoConfig.localizedOption, VisualPianoConfig.labelOption);
        // Showing both types wins over labelType. The solfege name goes on the first line, and
        // draw splits the label at the newline.
        if (VisualPianoConfig.showBothLabelTypes) {
            return note.solfegeName() + "\n" + named;
        }
        return VisualPianoConfig.labelType == LabelType.DO ? note.solfegeName() : named;
    }

    public Note getNote() {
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
        // This reads as highlighted || (highlight && pressed). A highlighted key always gets the
        // overlay; a pressed key gets it only when highlighting is on.
        if (state.isHighlighted() || VisualPianoConfig.highlight && state.isPressed()) {
            canvas.drawRect(view.getBounds(), highlightPaint);
        }
        String label = getLabel();
        if (label != null) {
            Rect bounds = view.getBounds();
            labelPaint.setTextSize(bounds.width() * 0.35f);
            String[] lines = MusicSymbols.toAccidentals(label, false).split("\n");
            // Sizes scale with the key width. The last line's baseline sits 0.3 widths above the
            // bottom, and earlier lines stack upward. For width 100, bottom 500 and two lines, the
            // text size is 35 and the baselines are 435 and 470.
            float y = bounds.bottom - bounds.width() * 0.3f - (lines.length - 1) * labelPaint.getTextSize();
            for (String line : lines) {
                canvas.drawText(line, bounds.exactCenterX(), y, labelPaint);
                y += labelPaint.getTextSize();
            }
        }
    }
}
