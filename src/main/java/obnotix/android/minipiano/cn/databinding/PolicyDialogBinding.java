package obnotix.android.minipiano.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the policy dialog root and its three text views. Instances come only from inflate.
 */
public final class PolicyDialogBinding implements ViewBinding {

    private final LinearLayout rootLayout;

    @NonNull
    public final TextView bodyText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView titleText;


    private PolicyDialogBinding(@NonNull LinearLayout rootLayout,
                                @NonNull TextView bodyText,
                                @NonNull TextView linkText,
                                @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.bodyText = bodyText;
        this.linkText = linkText;
        this.titleText = titleText;
    }

    @NonNull
    public final LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PolicyDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflated without a parent, so the caller attaches the root itself, e.g. through
        // AlertDialog setView.
        View root = layoutInflater.inflate(2131558539, null, false);
        TextView bodyText = (TextView) ViewBindings.findChildViewById(root, 2131362308);
        // A missing child fails fast, naming its resource, instead of yielding a partly filled
        // binding.
        if (bodyText == null) {
            String resourceName = root.getResources().getResourceName(2131362308);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView linkText = (TextView) ViewBindings.findChildViewById(root, 2131362309);
        if (linkText == null) {
            String resourceName = root.getResources().getResourceName(2131362309);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, 2131362310);
        if (titleText == null) {
            String resourceName = root.getResources().getResourceName(2131362310);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        return new PolicyDialogBinding((LinearLayout) root, bodyText, linkText, titleText);
    }

}
