/*
 * A single piano inside an auto-scrolling view. The keyboard is wired to its scroll view, sized
 * from the octave count and registered as the touch piano. The scroll lock is remembered in a
 * field so that a lock set before the view exists is applied when the view is created. The scroll
 * position is stored in the auto-scroll preference.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.visualisation.AutoScrollView;
import obnotix.android.shared.minipiano.visualisation.MultiOctavePianoCustomFitted;

public class MultiOctaveAutoscrollPianoFragment extends PianoFragment {
    private AutoScrollView scrollView;

    private PianoPreferences preferences;

    private boolean scrollLocked;

    public MultiOctaveAutoscrollPianoFragment() {
        this.preferences = KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class);
        this.scrollLocked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params are generated for the root view.
        View view = inflater.inflate(R.layout.p, null);
        MultiOctavePianoCustomFitted multiOctavePiano = view.findViewById(R.id.aP);
        this.scrollView = view.findViewById(R.id.aL);
        multiOctavePiano.setScrollView(this.scrollView);
        // Applies the remembered lock without animation.
        this.scrollView.setScrollLock(this.scrollLocked, false);
        // The octave count is passed as the number of visible white keys.
        multiOctavePiano.setNumberOfWhiteKeysVisible(getNumberOfOctaves());
        setTouchPiano(multiOctavePiano);
        return view;
    }

    @Override
    public final void setScrollLock(boolean lock, boolean animated) {
        this.scrollLocked = lock;
        // Before onCreateView runs there is no scroll view yet; the lock is only stored and
        // applied later.
        if (this.scrollView != null) {
            this.scrollView.setScrollLock(lock, animated);
        }
    }

    @Override
    public final void setScrollPosition(float position) {
        this.preferences.setAutoScrollPosition(position);
    }

    @Override
    public final float getScrollPosition() {
        return this.preferences.getAutoScrollPosition();
    }

    @Override
    public final String getPianoName() {
        return "MultiOctaveAutoscrollPiano";
    }
}
