/*
 * Wraps a piano in a HorizontalScrollView whose scrolling can be switched off, and reports every
 * scroll to listeners through the HorizontalScrollChild interface. When locked, it neither
 * intercepts nor consumes touches, so drags reach the piano as key presses.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/** Scrolls a piano sideways with the finger, unless the scroll is locked. */
public class AutoScrollView extends HorizontalScrollView implements HorizontalScrollChild {
    private final List<Runnable> scrollListeners = new ArrayList<>();
    private boolean scrollLocked;

    public AutoScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setScrollLock(boolean lock, boolean animated) {
        // Read on each touch event by both handlers, so a change applies from the next touch.
        this.scrollLocked = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Locked, it never intercepts, so touches go on to the piano child.
        return !scrollLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Locked, it consumes nothing, so a drag does not scroll.
        return !scrollLocked && super.onTouchEvent(event);
    }

    @Override
    public int getScrollChildWidth() {
        // Width of the single scroll child, or 0 while the view has none.
        return getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public int getScrollViewWidth() {
        return getWidth();
    }

    @Override
    public int getActualScrollX() {
        return getScrollX();
    }

    @Override
    public void addScrollListener(Runnable listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Iterates over a copy, so a listener may add listeners without breaking the loop; this
        // fires for finger scrolls and scrollTo alike.
        for (Runnable listener : new ArrayList<>(scrollListeners)) {
            listener.run();
        }
    }
}
