/*
 * Lays out a vertical list like a picker wheel. After every layout and every scroll, it scales and
 * fades each child by its distance from the list's middle, with the effects turned on by the
 * enable calls. When a scroll comes to rest, the child nearest the middle is reported to the
 * listener, if one is set and centre snap is on.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list laid out as a picker wheel: items shrink and fade with their distance from the
 * middle, and when scrolling settles the listener hears which item lies in the middle.
 */
public class PickerLayoutManager extends LinearLayoutManager {
    /** Hears the adapter position of the item that a scroll came to rest on. */
    public interface OnItemCenteredListener {
        void onItemCentered(int position);
    }

    /**
     * All three flags start off, and the enable methods only turn them on.
     */
    private boolean scaleDown;
    private boolean alphaFade;
    private boolean centerSnap;
    private OnItemCenteredListener listener;

    public PickerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void enableScaleDown() {
        scaleDown = true;
    }

    public void enableAlphaFade() {
        alphaFade = true;
    }

    public void enableCenterSnap() {
        centerSnap = true;
    }

    public void setOnItemCenteredListener(OnItemCenteredListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Transforming after layout gives the right look before any scroll.
        transformChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Transforms after each scroll step, from where the children have moved to.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only once scrolling is idle, not during flings or drags; the centerSnap flag
        // here only gates that report.
        if (state == RecyclerView.SCROLL_STATE_IDLE && centerSnap && listener != null) {
            View centered = findCenteredView();
            if (centered != null) {
                listener.onItemCentered(getPosition(centered));
            }
        }
    }

    private View findCenteredView() {
        float middle = getHeight() / 2f;
        View closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance from the child's centre to the middle; on a tie the earlier child stays
            // chosen, because the test is strict.
            float distance = Math.abs(middle - (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        // Null when there are no children, so no callback is made.
        return closest;
    }

    private void transformChildren() {
        float middle = getHeight() / 2f;
        // Before the first layout the height is 0, and this return avoids dividing by zero below.
        if (middle == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float centre = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Distance scaled to 0 to 1: height 1000, child centre 750 gives 0.5, so scale 0.8 and
            // alpha 0.65; a child at the edge or beyond gets 0.6 and 0.3.
            float distance = Math.min(1f, Math.abs(middle - centre) / middle);
            if (scaleDown) {
                child.setScaleX(1f - 0.4f * distance);
                child.setScaleY(1f - 0.4f * distance);
            }
            if (alphaFade) {
                child.setAlpha(1f - 0.7f * distance);
            }
        }
    }
}
