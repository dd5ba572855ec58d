/*
 * Implements ViewBinding for the right button overlay, returning its plain View root field from
 * getRoot.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class MainButtonsOverlayRightBinding implements ViewBinding
{
    private View root;

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
