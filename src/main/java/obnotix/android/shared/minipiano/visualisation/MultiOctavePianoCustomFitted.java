/*
 * Sizes a touch piano inside an AutoScrollView so that the scroll view's width shows the chosen
 * number of white keys. Scrolling itself is left to the AutoScrollView; this class only measures
 * its width.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;

import obnotix.android.shared.minipiano.fragments.ScrollablePiano;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * A piano inside an AutoScrollView, made as wide as the given number of white keys per width of
 * the scroll view asks.
 */
public class MultiOctavePianoCustomFitted extends TouchPiano implements ScrollablePiano {
    private AutoScrollView scrollView;
    private int whiteKeysVisible;

    public MultiOctavePianoCustomFitted(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setScrollView(AutoScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void setNumberOfWhiteKeysVisible(int whiteKeysVisible) {
        this.whiteKeysVisible = whiteKeysVisible;
        // The new width comes with the next layout, which rebuilds the keyboard (onSizeChanged).
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the scroll view has a width, the measure spec's width stands in for it.
        int visibleWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (scrollView != null && scrollView.getWidth() > 0) {
            visibleWidth = scrollView.getWidth();
        }
        int whiteKeys = getNumberOfWhiteKeys();
        // Scroll view 800 wide, 52 white keys, 8 visible: the piano is 5200 wide; a count of 0 or
        // at least 52 gives 800.
        int width = whiteKeysVisible > 0 && whiteKeysVisible < whiteKeys
                ? visibleWidth * whiteKeys / whiteKeysVisible
                : visibleWidth;
        // Height is taken straight from the spec, whatever its mode.
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }
}
