package obnotix.android.shared.minipiano.fragments.pianos;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.HorizontalScrollChild;
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * Scrollbar piano. The ARG_REVERSED argument selects a top-aligned layout, and that layout adds
 * bottom padding.
 */
public class MultiOctaveScrollbarFakeScrollPianoFragment extends PianoFragment {
    static {
        new ConstructorMarker((byte)0);
    }

    private ScrollBarPiano scrollBar;

    private boolean scrollLocked;

    private boolean topAligned;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "");
        // requireArguments throws if no arguments are set. Create instances with newInstance or
        // set ARG_REVERSED in a subclass.
        this.topAligned = requireArguments().getBoolean("ARG_REVERSED");
        int layout = this.topAligned ? R.layout.r : R.layout.q;
        View view = inflater.inflate(layout, container, false);
        MultiOctaveFakeScrollPiano multiOctavePiano = (MultiOctaveFakeScrollPiano)view.findViewById(R.id.aP);
        multiOctavePiano.setNumberOfWhiteKeysVisible(getNumberOfOctaves());
        setTouchPiano((TouchPiano)multiOctavePiano);
        this.scrollBar = (ScrollBarPiano)view.findViewById(R.id.bo);
        ScrollBarPiano scrollBarPiano = this.scrollBar;
        Intrinsics.checkNotNull(scrollBarPiano);
        // The scroll bar is bound to the piano before the note range is set.
        scrollBarPiano.setHorizontalScrollChild((HorizontalScrollChild)multiOctavePiano);
        scrollBarPiano = this.scrollBar;
        Intrinsics.checkNotNull(scrollBarPiano);
        scrollBarPiano.setNoteRange(this.keyRangeStart, this.keyRangeEnd);
        // Reapplies a lock requested before the view existed, without animation.
        setScrollLock(this.scrollLocked, false);
        return view;
    }

    public static final MultiOctaveScrollbarFakeScrollPianoFragment newInstance(boolean topAligned) {
        MultiOctaveScrollbarFakeScrollPianoFragment piano = new MultiOctaveScrollbarFakeScrollPianoFragment();
        Intrinsics.checkNotNullParameter(piano, "");
        piano.setArguments(BundleKt.bundleOf(new Pair[] { new Pair("ARG_REVERSED", Boolean.valueOf(topAligned)) }));
        return piano;
    }

    @Override
    public final void onKeyRangeChanged(int min, int max, boolean animated) {
        // Does nothing, and does not call super, until the scroll bar and its keyboard exist.
        // Range changes before view creation are dropped here.
        if (this.scrollBar != null) {
            Intrinsics.checkNotNull(this.scrollBar);
            if (this.scrollBar.getKeyBoard() != null) {
                ScrollBarPiano scrollBarPiano = this.scrollBar;
                Intrinsics.checkNotNull(scrollBarPiano);
                // Scrolls to the key at the upper end of the range.
                PianoKey pianoKey = scrollBarPiano.getKeyBoard().getContainer().getKey(max);
                scrollBarPiano = this.scrollBar;
                Intrinsics.checkNotNull(scrollBarPiano);
                scrollBarPiano.getKeyBoard().scrollToKey(pianoKey, animated);
                scrollBarPiano = this.scrollBar;
                Intrinsics.checkNotNull(scrollBarPiano);
                scrollBarPiano.postInvalidate();
                super.onKeyRangeChanged(min, max, animated);
            }
        }
    }

    @Override
    public String getPianoName() {
        // The "-Top" suffix keeps the two alignments distinct by name.
        return "MultiOctaveScrollbarPiano" + (this.topAligned ? "-Top" : "");
    }

    @Override
    public final void setScrollLock(boolean lock, boolean animated) {
        this.scrollLocked = lock;
        if (this.scrollBar != null) {
            ScrollBarPiano scrollBarPiano = this.scrollBar;
            Intrinsics.checkNotNull(scrollBarPiano);
            scrollBarPiano.setScrollLock(lock, animated);
            scrollBarPiano = this.scrollBar;
            Intrinsics.checkNotNull(scrollBarPiano);
            // Locked bar is dimmed to half opacity. The fade takes 500 ms when animated and is
            // immediate otherwise.
            scrollBarPiano.animate().alpha(this.scrollLocked ? 0.5F : 1.0F).setDuration(animated ? 500L : 0L).start();
        }
    }

    @Override
    public final int getBottomPadding(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "");
        // Dimension c plus 8dp, rounded to pixels. At density 2.0 the extra part is 16.5, which
        // truncates to 16 px.
        if (this.topAligned)
            return activity.getResources().getDimensionPixelSize(R.dimen.c) + (int)(activity.getResources().getDisplayMetrics().density * 8.0F + 0.5F);
        // The bottom-aligned layout needs no extra padding.
        return 0;
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {}

        public ConstructorMarker(byte marker) {
            this();
        }
    }
}
