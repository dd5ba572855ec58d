/*
 * Inflates a toast layout with no parent and binds its root LinearLayout and one message TextView.
 * If that child is absent, inflate throws.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class CustomToastBinding implements ViewBinding
{
    public final TextView messageText;
    /**
     * Holds the same LinearLayout as root, since inflate passes one instance for both.
     */
    private LinearLayout rootCopy;
    private final LinearLayout root;

    private CustomToastBinding(LinearLayout root, LinearLayout rootCopy, TextView messageText)
    {
        this.root = root;
        this.rootCopy = rootCopy;
        this.messageText = messageText;
    }

    public final LinearLayout getRootLayout()
    {
        return this.root;
    }

    public static CustomToastBinding inflate(LayoutInflater layoutInflater)
    {
        // With a null parent, the container supplies no layout parameters and nothing is attached;
        // the caller places the returned root.
        View view = layoutInflater.inflate(R.layout.g, null, false);
        LinearLayout rootLayout = (LinearLayout) view;
        int id = R.id.au;
        TextView messageText = ViewBindings.findChildViewById(view, R.id.au);
        if (messageText != null)
        {
            return new CustomToastBinding(rootLayout, rootLayout, messageText);
        }
        // Reached only when the message view is missing, so id still holds R.id.au.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
