/*
 * Lets a scroll bar drive either a scrolling piano or an AutoScrollView through one set of calls.
 */
package obnotix.android.shared.minipiano.visualisation;

/** Something wider than its view that scrolls sideways: a scrolling piano or its scroll view. */
public interface HorizontalScrollChild {
    /** Full width of the content. */
    int getScrollChildWidth();

    /** Width of the part that shows. */
    int getScrollViewWidth();

    /**
     * Moves the visible part so that its left edge is at x.
     */
    void scrollTo(int x, int y);

    /**
     * Current left edge of the visible part, in content pixels.
     */
    int getActualScrollX();

    /** Runs the listener after every scroll. */
    void addScrollListener(Runnable listener);
}
