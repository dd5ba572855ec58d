/*
 * Draws every note from start to end as a shrunken keyboard that fills the view's width, then
 * overlays a windowPaint rectangle over the part of the scroll child that is visible. The scroll
 * child drives redrawing through its scroll listener. Touches go the other way: a down or move
 * centres the scroll child on the touched fraction of the bar. refresh rebuilds the key layout
 * whenever the range or size changes. Nothing draws until setNoteRange has given both ends and the
 * view has a size, and the frame and touch also need setPianoIsReady(true) and a scroll child.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.KeyContainer;
import obnotix.android.shared.visualpiano.PianoKeyboard;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.KeyRenderConfig;
import obnotix.apollo.base.Note;

/**
 * A small drawing of the whole keyboard above or below a scrolling piano. A frame marks the part
 * that the piano shows; touching or dragging on the bar moves the piano there.
 */
public class ScrollBarPiano extends View {
    private final Paint windowPaint = new Paint();
    /**
     * Setting it registers invalidate as a scroll listener, so each scroll of the piano redraws
     * the frame; while null, touches and scrollToKey do nothing.
     */
    private HorizontalScrollChild scrollChild;
    private Note start;
    private Note end;
    /**
     * Null until a range and a non-zero size are both known; onDraw then draws nothing.
     */
    private KeyBoard keyBoard;
    private boolean pianoIsReady;
    /**
     * While true, onTouchEvent returns false, but scrollToKey still scrolls the piano.
     */
    private boolean scrollLocked;
    /**
     * When true, each handled touch asks the parent not to intercept, so a scrolling parent cannot
     * take over the drag.
     */
    private boolean disableParentTouchIntercepting;

    public ScrollBarPiano(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        windowPaint.setColor(ContextCompat.getColor(context, R.color.scroll_bar_window));
    }

    public void setHorizontalScrollChild(HorizontalScrollChild scrollChild) {
        this.scrollChild = scrollChild;
        scrollChild.addScrollListener(this::invalidate);
    }

    public void setNoteRange(Note start, Note end) {
        this.start = start;
        this.end = end;
        refresh();
    }

    public void setPianoIsReady(boolean ready) {
        this.pianoIsReady = ready;
        invalidate();
    }

    public void setScrollLock(boolean lock, boolean animated) {
        this.scrollLocked = lock;
    }

    public void setDisableParentTouchIntercepting(boolean disable) {
        this.disableParentTouchIntercepting = disable;
    }

    public KeyBoard getKeyBoard() {
        return keyBoard;
    }

    /** Lays the keys out again over the current size. */
    public void refresh() {
        keyBoard = createKeyBoard();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The first real size arrives here, so a range set before layout gets its keys now.
        refresh();
    }

    private KeyBoard createKeyBoard() {
        if (start == null || end == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // The first pass counts the white keys to fix one white width; C4 to B4 has seven, so a
        // 700 px view gives 100 px each.
        int whiteCount = 0;
        for (int note = start.getIndex(); note <= end.getIndex(); note++) {
            if (!Note.of(note).getPitchClass().isSharp()) {
                whiteCount++;
            }
        }
        float whiteWidth = (float) getWidth() / whiteCount;
        KeyContainer container = new KeyContainer();
        int white = 0;
        for (int note = start.getIndex(); note <= end.getIndex(); note++) {
            Note formatter = Note.of(note);
            Rect bounds;
            if (formatter.getPitchClass().isSharp()) {
                // A sharp sits centred on the edge after the whites placed so far. With 100 px
                // whites and two placed, its centre is 200 and it spans 170 to 230, 62% of the
                // height tall.
                float centre = white * whiteWidth;
                bounds = new Rect(Math.round(centre - whiteWidth * 0.3f), 0, Math.round(centre + whiteWidth * 0.3f), Math.round(getHeight() * 0.62f));
            } else {
                bounds = new Rect(Math.round(white * whiteWidth), 0, Math.round((white + 1) * whiteWidth), getHeight());
                white++;
            }
            KeyRenderConfig config = new KeyRenderConfig(note == start.getIndex(), note == end.getIndex(), false);
            container.add(new PianoKey(getContext(), formatter, bounds, config));
        }
        return new KeyBoard(container, getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyBoard == null) {
            return;
        }
        keyBoard.draw(canvas, null);
        // Scale maps scroll-child pixels to bar pixels. A 2000 px piano under a 500 px bar gives
        // 0.25, so scrollX 800 and a 400 px viewport draw the frame from 200 to 300.
        if (pianoIsReady && scrollChild != null && scrollChild.getScrollChildWidth() > 0) {
            float scale = (float) getWidth() / scrollChild.getScrollChildWidth();
            float left = scrollChild.getActualScrollX() * scale;
            canvas.drawRect(left, 0, left + scrollChild.getScrollViewWidth() * scale, getHeight(), windowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere; past this check every touch is consumed, up
        // and cancel included, though only down and move scroll.
        if (scrollLocked || !pianoIsReady || scrollChild == null || getWidth() == 0) {
            return false;
        }
        if (disableParentTouchIntercepting && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            centreOn(event.getX() / getWidth());
        }
        return true;
    }

    /** Scrolls the piano so that the given point (0 to 1 along the bar) is in the middle. */
    private void centreOn(float fraction) {
        // Half the viewport is subtracted so the point lands in the middle: fraction 0.5, a 2000
        // px piano and a 400 px viewport give 800. No clamping happens here.
        int x = (int) (fraction * scrollChild.getScrollChildWidth() - scrollChild.getScrollViewWidth() / 2f);
        scrollChild.scrollTo(x, 0);
        invalidate();
    }

    /** The keys of the bar; a key of it is used to bring the same note into view. */
    public final class KeyBoard extends PianoKeyboard {
        KeyBoard(KeyContainer container, int width) {
            super(container, width);
        }

        /** Scrolls the piano to the key's note when that note is out of sight. */
        public void scrollToKey(PianoKey key, boolean animated) {
            if (key == null || scrollChild == null || !pianoIsReady || getWidth() == 0) {
                return;
            }
            // The inverse of the scale in onDraw, turning bar pixels into scroll-child pixels, so
            // a bar key stands for its note's place on the piano.
            float scale = (float) scrollChild.getScrollChildWidth() / ScrollBarPiano.this.getWidth();
            int keyLeft = (int) (key.getBounds().left * scale);
            int keyRight = (int) (key.getBounds().right * scale);
            int shownLeft = scrollChild.getActualScrollX();
            // Only a key that is partly or wholly out of view moves the piano.
            if (keyLeft < shownLeft || keyRight > shownLeft + scrollChild.getScrollViewWidth()) {
                centreOn(key.getBounds().exactCenterX() / ScrollBarPiano.this.getWidth());
            }
        }
    }
}
