/*
 * Implements ViewBinding for a spinner row whose root is a CheckedTextView, which getRoot returns
 * unchanged.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.viewbinding.ViewBinding;

public final class ExportDialogSpinnerItemBinding implements ViewBinding
{
    private CheckedTextView root;

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
