/*
 * Draws three dots spread evenly across the view, filling as many as the enabled count from the
 * left.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots of which the first few are filled: a song's difficulty. */
public class DotIndicatorView extends View {
    private static final int DOTS = 3;

    private final Paint enabled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disabled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int enabledDotCount;

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled.setColor(0xDEFFFFFF);
        disabled.setColor(0x42FFFFFF);
    }

    public void setEnabledDotCount(int count) {
        this.enabledDotCount = count;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width 90 and height 20 give a step of 30, a radius of 7 and dot centres at 15, 45 and
        // 75.
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 2f * 0.7f;
        for (int i = 0; i < DOTS; i++) {
            // A count of 3 or more fills every dot; 0 or less fills none.
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, i < enabledDotCount ? enabled : disabled);
        }
    }
}
