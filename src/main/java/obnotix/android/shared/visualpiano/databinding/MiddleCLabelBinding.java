/*
 * View binding whose root is the ConstraintLayout held in rootView; getRoot returns that field as
 * a View.
 */
package obnotix.android.shared.visualpiano.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MiddleCLabelBinding implements ViewBinding {
    private ConstraintLayout rootView;
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
