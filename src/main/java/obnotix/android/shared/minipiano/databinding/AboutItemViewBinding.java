/*
 * Inflates an item layout into a given parent, adds it there, and wraps the root RelativeLayout
 * together with its title, subtitle and switch children. If a child is missing, inflate throws
 * instead of returning a binding.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class AboutItemViewBinding implements ViewBinding
{
    public final TextView titleText;
    public final TextView subtitleText;
    public final SwitchCompat toggleSwitch;
    /**
     * Holds the same RelativeLayout as root; both come from the one inflated view.
     */
    private RelativeLayout rootCopy;
    private final RelativeLayout root;

    private AboutItemViewBinding(RelativeLayout root, RelativeLayout rootCopy, TextView titleText, TextView subtitleText, SwitchCompat toggleSwitch)
    {
        this.root = root;
        this.rootCopy = rootCopy;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toggleSwitch = toggleSwitch;
    }

    public static AboutItemViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup)
    {
        // Inflating with attachToRoot false and then calling addView attaches the view exactly
        // once. viewGroup must be non-null because addView is called on it.
        View view = layoutInflater.inflate(R.layout.a, viewGroup, false);
        viewGroup.addView(view);
        // The cast requires the layout's top element to be a RelativeLayout; otherwise a
        // ClassCastException is thrown before any child lookup.
        RelativeLayout rootLayout = (RelativeLayout) view;
        // id always holds the ID being searched for, so the exception names the first missing
        // child. Later children are not checked.
        int id = R.id.bV;
        TextView titleText = ViewBindings.findChildViewById(view, R.id.bV);
        if (titleText != null)
        {
            id = R.id.cm;
            TextView subtitleText = ViewBindings.findChildViewById(view, R.id.cm);
            if (subtitleText != null)
            {
                id = R.id.co;
                SwitchCompat toggleSwitch = ViewBindings.findChildViewById(view, R.id.co);
                if (toggleSwitch != null)
                {
                    // Passes rootLayout twice, which fills both root and rootCopy.
                    return new AboutItemViewBinding(rootLayout, rootLayout, titleText, subtitleText, toggleSwitch);
                }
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
