/*
 * A PianoKey for MIDI note 60 that can add its name, with octave, when the normal label is absent.
 * It draws the usual key first, then its own text at 0.4 of the key width, with the baseline 0.3
 * widths above the bottom.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.VisualPianoConfig;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.apollo.base.Note;

/** The C4 key, which can carry a label naming it. */
public final class MiddleCKey extends PianoKey {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Taken from the config once, at construction, so later config changes do not reach an
     * existing key. Afterwards only showLabel changes it.
     */
    private boolean labelShown = VisualPianoConfig.middleCLabel;

    public MiddleCKey(Context context, Note note, Rect bounds, KeyRenderConfig config) {
        super(context, note, bounds, config);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.key_label));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void showLabel() {
        labelShown = true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (labelShown && getLabel() == null) {
            Rect bounds = getBounds();
            labelPaint.setTextSize(bounds.width() * 0.4f);
            canvas.drawText(getNote().format(VisualPianoConfig.localizedOption, true), bounds.exactCenterX(), bounds.bottom - bounds.width() * 0.3f, labelPaint);
        }
    }
}
