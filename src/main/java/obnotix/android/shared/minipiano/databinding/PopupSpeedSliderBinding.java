/*
 * Keeps a single RelativeLayout reference and exposes it through getRoot, the one method the
 * ViewBinding interface requires.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class PopupSpeedSliderBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
