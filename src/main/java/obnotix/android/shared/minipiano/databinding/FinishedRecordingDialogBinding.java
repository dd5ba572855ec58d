/*
 * Inflates a dialog layout with no parent, finds its title TextView and an AppCompatEditText input
 * field, and wraps them with the RelativeLayout root. If either child is missing, inflate ends
 * with an exception that names it.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class FinishedRecordingDialogBinding implements ViewBinding
{
    public final AppCompatEditText inputField;
    public final TextView titleText;
    private final RelativeLayout root;

    private FinishedRecordingDialogBinding(RelativeLayout root, TextView titleText, AppCompatEditText inputField)
    {
        this.root = root;
        this.titleText = titleText;
        this.inputField = inputField;
    }

    /**
     * Same object as getRoot, typed as RelativeLayout for callers that need layout-specific
     * methods.
     */
    public final RelativeLayout getRootLayout()
    {
        return this.root;
    }

    public static FinishedRecordingDialogBinding inflate(LayoutInflater layoutInflater)
    {
        View view = layoutInflater.inflate(R.layout.k, null, false);
        // id moves to R.id.Y before the second lookup, so the message names whichever of the two
        // views is missing first.
        int id = R.id.X;
        TextView titleText = ViewBindings.findChildViewById(view, R.id.X);
        if (titleText != null)
        {
            id = R.id.Y;
            AppCompatEditText inputField = ViewBindings.findChildViewById(view, R.id.Y);
            if (inputField != null)
            {
                // The root is cast only after both lookups succeed; a root of another type throws
                // ClassCastException at this point.
                return new FinishedRecordingDialogBinding((RelativeLayout) view, titleText, inputField);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot()
    {
        return this.root;
    }
}
