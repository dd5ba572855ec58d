/*
 * Abstract view that owns a keyboard built by the subclass and draws it. configure stores the key
 * range, touch mode and touch area flag. The keyboard is rebuilt through createKeyboard on each
 * size change or refreshKeyboard call, and the view is then invalidated. Listeners registered with
 * addListener are dispatched around each rebuild and each draw. From API level 29 the whole view
 * is excluded from system gestures.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obnotix.android.shared.visualpiano.PianoKeyboard;
import obnotix.android.shared.visualpiano.PianoSide;
import obnotix.apollo.base.Note;

public abstract class Piano extends View {
    protected Note keyRangeStart;
    protected Note keyRangeEnd;
    protected PianoKeyboard keyboard;
    private Rect visibleRect;
    private boolean touchAreaExpanded;
    protected PianoSide touchMode = PianoSide.Both;
    /**
     * Reused on every layout instead of being reallocated.
     */
    private List<Rect> gestureExclusionRects = new ArrayList<>();
    private Rect gestureRect = new Rect();
    private PianoEventQueue eventQueue = new PianoEventQueue();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public Piano(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void setVisibleRect(Rect rect) {
        // Extend the rect by a quarter of its width on each side.
        int extra = (int)(rect.width() * 0.25f);
        // A 400 px rect gets 100 px more on each side; the negative inset grows the copy and
        // leaves the caller's rect untouched.
        Rect widened = new Rect(rect);
        widened.inset(-extra, 0);
        this.visibleRect = widened;
    }
    /** Actual rendered piano width in pixels. */
    protected int getActualPianoWidth() {
        return this.getWidth();
    }
    public final void addListener(PianoEvent pianoEvent) {
        this.eventQueue.addListener(pianoEvent);
    }

    public boolean getTouchAreaIsExpanded() {
        return this.touchAreaExpanded;
    }
    public final void configure(Note keyRangeStart, Note keyRangeEnd, boolean expandedTouchArea, PianoSide touchMode) {
        this.keyRangeStart = keyRangeStart;
        this.keyRangeEnd = keyRangeEnd;
        this.touchAreaExpanded = expandedTouchArea;
        this.touchMode = touchMode;
    }
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Events built by PianoEvent's constructor report isDone() false, so they run in the
        // second dispatch, after the new keyboard exists.
        this.eventQueue.dispatch(PianoEvent.PianoEventType.OnSizeChanged, true);
        this.keyboard = this.createKeyboard();
        this.invalidate();
        this.eventQueue.dispatch(PianoEvent.PianoEventType.OnSizeChanged, false);
    }
    /**
     * Repeats the size-change rebuild without a size change and fires the same OnSizeChanged
     * listeners.
     */
    public final void refreshKeyboard() {
        this.eventQueue.dispatch(PianoEvent.PianoEventType.OnSizeChanged, true);
        this.keyboard = this.createKeyboard();
        this.invalidate();
        this.eventQueue.dispatch(PianoEvent.PianoEventType.OnSizeChanged, false);
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Draws nothing until a keyboard has been built and the view has a non-zero size.
        if (this.keyboard != null && this.getHeight() != 0 && this.getWidth() != 0) {
            this.eventQueue.dispatch(PianoEvent.PianoEventType.OnDraw, true);
            this.keyboard.draw(canvas, this.visibleRect);
            this.eventQueue.dispatch(PianoEvent.PianoEventType.OnDraw, false);
        }
    }
    public PianoKeyboard getKeyboard() {
        return this.keyboard;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setSystemGestureExclusionRects exists only from API level 29. The rect covers the whole
        // view in its own coordinates, so edge swipes reach the keys instead of the system.
        if (Build.VERSION.SDK_INT >= 29) {
            this.gestureExclusionRects.clear();
            this.gestureRect.set(0, 0, right - left, bottom - top);
            this.gestureExclusionRects.add(this.gestureRect);
            this.setSystemGestureExclusionRects(this.gestureExclusionRects);
        }
    }
    /**
     * Called on each size change and refresh; the result replaces the current keyboard.
     */
    protected abstract PianoKeyboard createKeyboard();
}
