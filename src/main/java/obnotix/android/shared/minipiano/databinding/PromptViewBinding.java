/*
 * Stores the root as a plain View and returns it from getRoot.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class PromptViewBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
