/*
 * One half of a dual piano. It is a scrollbar piano fixed to the non-reversed layout and to dual
 * mode, and it keeps its scroll position in a separate preference for the top or bottom half.
 * setPosition must be called before scroll or channel lookups; the default 0 matches neither
 * constant and is treated like Bottom. Channel choice reads the dual layout mode. In PerKeyboard
 * mode it answers only for keys on its own keyboard and returns null otherwise, which lets the
 * parent ask the other half.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;

public class DualInstanceMultiOctaveScrollbarPianoFragment extends MultiOctaveScrollbarFakeScrollPianoFragment {
    /**
     * Holds Position.Top or Position.Bottom; it is 0 until set and is not kept in saved state.
     */
    private int position;

    private PianoPreferences preferences = KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class);

    public DualInstanceMultiOctaveScrollbarPianoFragment() {
        // ARG_REVERSED false makes the parent inflate the bottom-style layout and return zero
        // bottom padding.
        setArguments(BundleKt.bundleOf(new Pair[]{new Pair("ARG_REVERSED", Boolean.valueOf(false))}));
        // Makes getNumberOfOctaves read the dual key-count preference.
        enableDualMode();
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final float getScrollPosition() {
        // Any value other than Top, including the unset 0, uses the bottom preference.
        return (this.position == Position.Top) ? this.preferences.getDualTopScrollPosition() : this.preferences.getDualBottomScrollPosition();
    }

    @Override
    public final void setScrollPosition(float pos) {
        if (this.position == Position.Top) {
            this.preferences.setDualTopScrollPosition(pos);
        } else {
            this.preferences.setDualBottomScrollPosition(pos);
        }
    }

    @Override
    public final boolean getSupportsAutoScroll() {
        return false;
    }

    @Override
    public final String getPianoName() {
        return "DualPiano";
    }

    @Override
    public final ChannelChoice getKeyboardTarget(PianoKey key) {
        KeyboardLayoutMode layoutMode = this.preferences.getDualKeyboardLayoutMode();
        // In PerKeyboard mode the top half plays channel 0 and the bottom half channel 1. This
        // applies only when its own touch piano exists and holds the key; otherwise it falls
        // through to null.
        if (layoutMode == KeyboardLayoutMode.PerKeyboard) {
            PianoKeyboardState pianoKeyboardState = getTouchPiano();
            if (pianoKeyboardState != null && pianoKeyboardState.containsKey(key))
                return (this.position == Position.Top) ? new ChannelChoice.SingleChannel(0) : new ChannelChoice.SingleChannel(1);
        } else {
            // The other modes repeat the base class mapping, but an unknown mode yields null here
            // instead of channel 0.
            if (layoutMode == KeyboardLayoutMode.Split)
                return (key.getNote().getIndex() < this.preferences.getSplitPoint()) ? new ChannelChoice.SingleChannel(1) : new ChannelChoice.SingleChannel(0);
            if (layoutMode == KeyboardLayoutMode.Dual)
                return ChannelChoice.OmniChannel.INSTANCE;
            if (layoutMode == KeyboardLayoutMode.Single)
                return new ChannelChoice.SingleChannel(0);
        }
        return null;
    }

    // Screen position of an instance inside the dual piano.
    public static final class Position {
        /**
         * Plain int constants are used rather than an enum; VALUES lists Top (1) before Bottom
         * (2).
         */
        public static final int Bottom;
        public static final int Top;
        private static final int[] VALUES;

        static {
            Bottom = 2;
            Top = 1;
            VALUES = new int[]{1, 2};
        }

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }

        protected Position() {
        }
    }
}
