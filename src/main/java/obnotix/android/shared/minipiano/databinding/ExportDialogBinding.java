/*
 * Implements ViewBinding for the export dialog, returning its LinearLayout field as the root view
 * from getRoot.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ExportDialogBinding implements ViewBinding
{
    private LinearLayout root;

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
