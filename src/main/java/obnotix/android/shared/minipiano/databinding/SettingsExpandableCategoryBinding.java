/*
 * A minimal ViewBinding: getRoot returns the RelativeLayout held in its only field, typed as View.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class SettingsExpandableCategoryBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
