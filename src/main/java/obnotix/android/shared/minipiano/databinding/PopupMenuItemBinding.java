/*
 * A ViewBinding storing just a RelativeLayout root, which getRoot returns as a View to satisfy the
 * interface.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class PopupMenuItemBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
