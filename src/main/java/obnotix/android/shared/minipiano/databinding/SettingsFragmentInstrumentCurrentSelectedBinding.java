/*
 * A ViewBinding whose root is a LinearLayout held in one field and returned unchanged from getRoot
 * as a View.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SettingsFragmentInstrumentCurrentSelectedBinding implements ViewBinding {
    private LinearLayout rootLayout;

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
