/*
 * Shared base for piano fragments. A dual-mode flag chooses which of two key-count preferences the
 * octave getter and setter read and write, and the keyboard layout preference maps each pressed
 * key to a sound channel. The dual subclasses shown switch dual mode on in their constructors, so
 * every later octave call uses the dual preference.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.app.Activity;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.fragments.PianoControls;
import obnotix.android.shared.minipiano.fragments.TrackedFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public abstract class BasePianoFragment extends TrackedFragment implements PianoControls {
    /**
     * False until enableDualMode is called; nothing here ever sets it back to false.
     */
    private boolean dualMode;

    /**
     * Resolved from Koin when the fragment is constructed, so Koin must already be started at that
     * point.
     */
    private PianoPreferences preferences = KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class);

    public boolean isDualMode() {
        return this.dualMode;
    }

    public final void enableDualMode() {
        this.dualMode = true;
    }

    /**
     * No-op by default; subclasses that have a scroll view override it.
     */
    @Override
    public void setScrollLock(boolean lock, boolean animated) {
    }

    @Override
    public void setNumberOfOctaves(int numberOfOctaves) {
        // The value is stored unchanged in a key-count preference, even though the parameter
        // speaks of octaves.
        if (isDualMode()) {
            this.preferences.setDualNumberOfKeys(numberOfOctaves);
        } else {
            this.preferences.setNumberOfKeys(numberOfOctaves);
        }
    }

    @Override
    public int getNumberOfOctaves() {
        if (isDualMode()) {
            return this.preferences.getDualNumberOfKeys();
        }
        return this.preferences.getNumberOfKeys();
    }

    @Override
    public ChannelChoice getKeyboardTarget(PianoKey key) {
        KeyboardLayoutMode layoutMode = this.preferences.getKeyboardLayoutMode();
        // In Split mode, notes below the split point go to channel 1 and the rest to channel 0.
        // For example, with split point 60, note index 59 gives channel 1 and index 60 gives
        // channel 0.
        if (layoutMode == KeyboardLayoutMode.Split) {
            return (key.getNote().getIndex() < this.preferences.getSplitPoint()) ? new ChannelChoice.SingleChannel(1) : new ChannelChoice.SingleChannel(0);
        }
        // Dual mode sends each key to all channels.
        if (layoutMode == KeyboardLayoutMode.Dual)
            return ChannelChoice.OmniChannel.INSTANCE;
        if (layoutMode == KeyboardLayoutMode.Single)
            return new ChannelChoice.SingleChannel(0);
        // Any other mode, including PerKeyboard or a null mode, falls back to channel 0.
        return new ChannelChoice.SingleChannel(0);
    }

    @Override
    public int getBottomPadding(Activity activity) {
        return 0;
    }
}
