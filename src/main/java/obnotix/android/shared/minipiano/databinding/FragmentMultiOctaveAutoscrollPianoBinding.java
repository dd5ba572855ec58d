/*
 * Implements ViewBinding for a multi-octave piano layout whose root view is an AutoScrollView,
 * which getRoot returns directly.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import obnotix.android.shared.minipiano.visualisation.AutoScrollView;

public final class FragmentMultiOctaveAutoscrollPianoBinding implements ViewBinding
{
    private AutoScrollView root;

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
