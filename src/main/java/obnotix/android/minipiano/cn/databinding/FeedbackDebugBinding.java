/*
 * Minimal view binding whose root is the held RelativeLayout; it exposes no child views and has no
 * inflate method.
 */
package obnotix.android.minipiano.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FeedbackDebugBinding implements ViewBinding {

    private RelativeLayout rootLayout;

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
