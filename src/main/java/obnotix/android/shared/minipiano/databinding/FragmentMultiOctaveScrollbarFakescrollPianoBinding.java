/*
 * Implements ViewBinding for the multi-octave scrollbar piano layout by returning its
 * RelativeLayout root field from getRoot.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentMultiOctaveScrollbarFakescrollPianoBinding implements ViewBinding
{
    private RelativeLayout root;

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
