/*
 * Pads a RecyclerView so that its end items can reach the centre line, which is what
 * PickerLayoutManager treats as the selected slot.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose top and bottom padding are half its height, so that the first and the
 * last item can scroll to the middle (for the picker lists).
 */
public class AutoPaddingRecyclerView extends RecyclerView {
    public AutoPaddingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Recomputed on every size change: a height of 1000 gives 500 at top and bottom, while the
        // side padding is kept.
        setPadding(getPaddingLeft(), height / 2, getPaddingRight(), height / 2);
    }
}
