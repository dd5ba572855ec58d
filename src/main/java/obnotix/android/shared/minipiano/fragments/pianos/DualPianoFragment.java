/*
 * Shows two dual-instance scrollbar pianos as top and bottom halves and presents them as one
 * piano. Key range, refresh and scroll-lock calls go to both halves. The octave count comes from
 * the top half, the touch state combines both halves, and channel lookup asks the top half first
 * and then the bottom one.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.CombinedPiano;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;

public class DualPianoFragment extends BasePianoFragment {
    /**
     * The class does its own Koin lookup because the base class keeps its preferences field
     * private.
     */
    private PianoPreferences preferences;

    /**
     * Each half is replaced by its restored instance in onCreate when saved state exists.
     */
    private DualInstanceMultiOctaveScrollbarPianoFragment topFragment;

    private DualInstanceMultiOctaveScrollbarPianoFragment bottomFragment;

    public DualPianoFragment() {
        this.preferences= KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class);
        // Makes the inherited octave getter and setter use the dual key-count preference.
        enableDualMode();
        this.topFragment = new DualInstanceMultiOctaveScrollbarPianoFragment();
        this.topFragment.setPosition(DualInstanceMultiOctaveScrollbarPianoFragment.Position.Top);
        this.bottomFragment = new DualInstanceMultiOctaveScrollbarPianoFragment();
        this.bottomFragment.setPosition(DualInstanceMultiOctaveScrollbarPianoFragment.Position.Bottom);
    }

    @Override
    public final ChannelChoice getKeyboardTarget(PianoKey key) {
        // Only PerKeyboard mode is answered. The top half is asked first, so it wins if both
        // halves report the key.
        if (this.preferences.getDualKeyboardLayoutMode() == KeyboardLayoutMode.PerKeyboard) {
            ChannelChoice channelChoice = this.topFragment.getKeyboardTarget(key);
            if (channelChoice != null)
                return channelChoice;
            channelChoice = this.bottomFragment.getKeyboardTarget(key);
            if (channelChoice != null)
                return channelChoice;
        }
        // Null is returned in every other layout mode, or when neither half holds the key.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout m must contain the containers aM and aN that onAttach and onCreate use.
        return inflater.inflate(R.layout.m, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the child manager brings back its own two children in place of the ones
        // onAttach added: they become the halves and take their positions again.
        if (savedInstanceState != null) {
            // Expects both containers to hold restored children; the cast assumes they are
            // dual-instance pianos.
            this.topFragment = (DualInstanceMultiOctaveScrollbarPianoFragment) getChildFragmentManager().findFragmentById(R.id.aM);
            // The position is set again because a restored half is rebuilt through its no-arg
            // constructor with position 0.
            this.topFragment.setPosition(DualInstanceMultiOctaveScrollbarPianoFragment.Position.Top);
            this.bottomFragment = (DualInstanceMultiOctaveScrollbarPianoFragment) getChildFragmentManager().findFragmentById(R.id.aN);
            this.bottomFragment.setPosition(DualInstanceMultiOctaveScrollbarPianoFragment.Position.Bottom);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on every attach and adds the same two child instances into containers aM and aN
        // (on a restore, onCreate swaps in the children that the child manager brings back).
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Animation a is used for entering and b for exiting.
        ft.setCustomAnimations(R.anim.a, R.anim.b);
        ft.add(R.id.aM, this.topFragment);
        ft.add(R.id.aN, this.bottomFragment);
        // commitAllowingStateLoss lets the commit run even after state is saved, at the cost of
        // the transaction not being recorded in that saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onKeyRangeChanged(int start, int end) {
        this.topFragment.onKeyRangeChanged(start, end);
        this.bottomFragment.onKeyRangeChanged(start, end);
    }

    @Override
    public final void refresh() {
        this.topFragment.refresh();
        this.bottomFragment.refresh();
    }

    @Override
    public final PianoKeyboardState getTouchPiano() {
        // A new CombinedPiano wrapping both halves' touch pianos is built on each call.
        return new CombinedPiano(this.topFragment.getTouchPiano(), this.bottomFragment.getTouchPiano());
    }

    @Override
    public final int getOctaveCount() {
        // The bottom half's count is not consulted.
        return this.topFragment.getOctaveCount();
    }

    @Override
    public final void setScrollLock(boolean lock, boolean animated) {
        this.topFragment.setScrollLock(lock, animated);
        this.bottomFragment.setScrollLock(lock, animated);
    }

    @Override
    public final String getPianoName() {
        return "DualPiano";
    }

    @Override
    public final void onPianoHidden() {
    }

    @Override
    public final void onPianoShown() {
    }
}
