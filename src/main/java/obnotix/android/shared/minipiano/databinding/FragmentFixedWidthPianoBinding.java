/*
 * Implements ViewBinding for a fixed-width piano layout whose root is itself an
 * AutoDetectTouchCapabilitiesPiano view, so getRoot returns that piano widget.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano;

public final class FragmentFixedWidthPianoBinding implements ViewBinding
{
    private AutoDetectTouchCapabilitiesPiano root;

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
