/*
 * A single piano with a separate scrollbar strip, in a top-aligned or bottom layout chosen by the
 * ARG_REVERSED argument. onCreateView reads that argument, links the scrollbar to the keyboard,
 * and applies the current key range and the remembered scroll lock. Later key-range changes scroll
 * the keyboard to the range's upper key. The top-aligned form reports a "-Top" name and reserves
 * bottom padding.
 */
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
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public class MultiOctaveScrollbarFakeScrollPianoFragment extends PianoFragment {
    private ScrollBarPiano scrollBar;

    private boolean scrollLocked;

    private boolean topAligned;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "");
        // requireArguments throws if no arguments were set, so instances need arguments from
        // newInstance or a subclass constructor. A missing key reads as false.
        this.topAligned = requireArguments().getBoolean("ARG_REVERSED");
        // True selects layout r and false selects layout q.
        int layout = this.topAligned ? R.layout.r : R.layout.q;
        View view = inflater.inflate(layout, container, false);
        MultiOctaveFakeScrollPiano multiOctavePiano = view.findViewById(R.id.aP);
        multiOctavePiano.setNumberOfWhiteKeysVisible(getNumberOfOctaves());
        setTouchPiano(multiOctavePiano);
        this.scrollBar = view.findViewById(R.id.bo);
        Intrinsics.checkNotNull(this.scrollBar);
        this.scrollBar.setHorizontalScrollChild(multiOctavePiano);
        // The range comes from the inherited keyRangeStart and keyRangeEnd fields.
        this.scrollBar.setNoteRange(this.keyRangeStart, this.keyRangeEnd);
        // Reapplies a lock set before the view existed, without animation.
        setScrollLock(this.scrollLocked, false);
        return view;
    }

    public static final MultiOctaveScrollbarFakeScrollPianoFragment newInstance(boolean topAligned) {
        MultiOctaveScrollbarFakeScrollPianoFragment piano = new MultiOctaveScrollbarFakeScrollPianoFragment();
        piano.setArguments(BundleKt.bundleOf(new Pair[] { new Pair("ARG_REVERSED", Boolean.valueOf(topAligned)) }));
        return piano;
    }

    @Override
    public final void onKeyRangeChanged(int min, int max, boolean animated) {
        // Until the view exists and the scrollbar has a keyboard, the whole call does nothing,
        // including the super call.
        if (this.scrollBar != null) {
            if (this.scrollBar.getKeyBoard() != null) {
                // Scrolls to the key at max, the upper end of the range, then schedules a redraw
                // of the scrollbar.
                PianoKey pianoKey = this.scrollBar.getKeyBoard().getContainer().getKey(max);
                this.scrollBar.getKeyBoard().scrollToKey(pianoKey, animated);
                this.scrollBar.postInvalidate();
                super.onKeyRangeChanged(min, max, animated);
            }
        }
    }

    @Override
    public String getPianoName() {
        // topAligned is only read in onCreateView, so before that the name has no suffix.
        return "MultiOctaveScrollbarPiano" + (this.topAligned ? "-Top" : "");
    }

    @Override
    public final void setScrollLock(boolean lock, boolean animated) {
        this.scrollLocked = lock;
        if (this.scrollBar != null) {
            this.scrollBar.setScrollLock(lock, animated);
            // The scrollbar fades to half opacity while locked, over 500 ms when animated and
            // instantly otherwise.
            this.scrollBar.animate().alpha(this.scrollLocked ? 0.5F : 1.0F).setDuration(animated ? 500L : 0L).start();
        }
    }

    @Override
    public final int getBottomPadding(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "");
        if (this.topAligned)
            return activity.getResources().getDimensionPixelSize(R.dimen.c) + (int)(activity.getResources().getDisplayMetrics().density * 8.0F + 0.5F);
        return 0;
    }
}
