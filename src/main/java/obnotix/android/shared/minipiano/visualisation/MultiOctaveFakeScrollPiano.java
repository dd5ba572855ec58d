/*
 * Makes a touch piano wider than its view and scrolls it with the view's own scroll offset, not
 * with a parent scroll view. The width comes from the number of visible white keys, scrollTo
 * clamps to the content and updates the visible rectangle, and then every registered listener is
 * told.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.fragments.ScrollablePiano;
import obnotix.android.shared.visualpiano.PianoKeyboard;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * A piano wider than its view, showing a given number of white keys at a time. It scrolls only
 * when told to (by its scroll bar), so every touch on it plays.
 */
public class MultiOctaveFakeScrollPiano extends TouchPiano implements ScrollablePiano, HorizontalScrollChild {
    private final List<Runnable> scrollListeners = new ArrayList<>();
    /**
     * Zero until set, and then the keyboard fits the view's width.
     */
    private int whiteKeysVisible;

    public MultiOctaveFakeScrollPiano(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setNumberOfWhiteKeysVisible(int whiteKeysVisible) {
        this.whiteKeysVisible = whiteKeysVisible;
        refreshKeyboard();
    }

    @Override
    protected int getKeyboardWidth() {
        int whiteKeys = getNumberOfWhiteKeys();
        // Zero, negative, or at least the full key count means no scrolling: the keyboard is as
        // wide as the view.
        if (whiteKeysVisible <= 0 || whiteKeysVisible >= whiteKeys) {
            return getWidth();
        }
        // Width 1000 with 52 white keys and 13 visible gives 4000.
        return getWidth() * whiteKeys / whiteKeysVisible;
    }

    @Override
    public int getScrollChildWidth() {
        PianoKeyboard keyboard = getKeyboard();
        // Before the keyboard exists, the width it would get is reported instead.
        return keyboard != null ? keyboard.getWidth() : getKeyboardWidth();
    }

    @Override
    public int getScrollViewWidth() {
        return getWidth();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps the offset within the content: with 4000 content and a 1000 view, 3500 becomes
        // 3000 and negative values become 0.
        int clamped = Math.max(0, Math.min(x, getScrollChildWidth() - getWidth()));
        super.scrollTo(clamped, 0);
        // The visible rectangle moves with the offset, so the piano knows which part is on screen.
        setVisibleRect(new Rect(clamped, 0, clamped + getWidth(), getHeight()));
        // Iterates over a copy, so a listener may add listeners during the loop.
        for (Runnable listener : new ArrayList<>(scrollListeners)) {
            listener.run();
        }
    }

    @Override
    public int getActualScrollX() {
        return getScrollX();
    }

    @Override
    public void addScrollListener(Runnable listener) {
        scrollListeners.add(listener);
    }
}
