/*
 * View binding for the policy dialog layout. inflate builds the layout from the shared module's
 * resources with no parent. It then looks up the body, link and title text views by ID and wraps
 * them, together with the root, in a new instance. A missing child stops inflation with a
 * NullPointerException that names the resource, so callers get either a complete binding or an
 * exception.
 */
package obnotix.android.minipiano.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class PolicyDialogBinding implements ViewBinding {

    private final LinearLayout rootLayout;

    @NonNull
    public final TextView bodyText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView titleText;


    /**
     * Private, so inflate is the only way to build an instance and every field is non-null.
     */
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
        // A null parent with attachToRoot false leaves the view unattached; the caller places it,
        // as the policy dialog does through setView.
        View root = layoutInflater.inflate(R.layout.policy_dialog, null, false);
        TextView bodyText = ViewBindings.findChildViewById(root, R.id.policy_body_text);
        if (bodyText == null) {
            // getResourceName returns the full "package:id/name" form, which identifies the
            // missing view in the exception message.
            String resourceName = root.getResources().getResourceName(R.id.policy_body_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView linkText = ViewBindings.findChildViewById(root, R.id.policy_link_text);
        if (linkText == null) {
            String resourceName = root.getResources().getResourceName(R.id.policy_link_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView titleText = ViewBindings.findChildViewById(root, R.id.policy_title_text);
        if (titleText == null) {
            String resourceName = root.getResources().getResourceName(R.id.policy_title_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast assumes the layout's root element is a LinearLayout; any other root type throws
        // ClassCastException.
        return new PolicyDialogBinding((LinearLayout) root, bodyText, linkText, titleText);
    }

}
