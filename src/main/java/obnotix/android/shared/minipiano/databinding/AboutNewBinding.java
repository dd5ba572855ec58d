package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.AboutItemView;

/**
 * Binding for the about screen. Eight item views, three linear layouts and a header text are all
 * required.
 */
public final class AboutNewBinding implements ViewBinding
{
    public final AboutItemView firstItem;
    public final AboutItemView secondItem;
    public final AboutItemView thirdItem;
    public final AboutItemView fourthItem;
    public final AboutItemView fifthItem;
    public final AboutItemView sixthItem;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    private TextView headerText;
    private final ScrollView scrollRoot;
    public final ScrollView scrollRootCopy;
    public final AboutItemView seventhItem;
    public final AboutItemView eighthItem;

    /**
     * Parameter order differs from field order, and many parameters share a type. Swapping two
     * same-typed arguments still compiles, so keep every call matched to this signature.
     */
    private AboutNewBinding(ScrollView scrollRoot, AboutItemView firstItem, AboutItemView secondItem, AboutItemView thirdItem, AboutItemView fourthItem, AboutItemView fifthItem, AboutItemView sixthItem, LinearLayout firstLayout, TextView headerText, LinearLayout secondLayout, AboutItemView seventhItem, LinearLayout thirdLayout, ScrollView scrollRootCopy, AboutItemView eighthItem)
    {
        this.scrollRoot = scrollRoot;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.firstLayout = firstLayout;
        this.headerText = headerText;
        this.secondLayout = secondLayout;
        this.seventhItem = seventhItem;
        this.thirdLayout = thirdLayout;
        this.scrollRootCopy = scrollRootCopy;
        this.eighthItem = eighthItem;
    }

    /**
     * Returns the same view as getRoot, typed as ScrollView.
     */
    public final ScrollView getRootLayout()
    {
        return this.scrollRoot;
    }

    /**
     * viewGroup only supplies layout params. The view is not attached to it, and LayoutInflater
     * also accepts a null viewGroup here.
     */
    public static AboutNewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup)
    {
        View view = layoutInflater.inflate(R.layout.b, viewGroup, false);
        // id is updated before every lookup, so the exception names the first missing ID. Lookups
        // stop at that point, so one call reports at most one missing view.
        int id = R.id.a;
        AboutItemView firstItem = ViewBindings.findChildViewById(view, R.id.a);
        if (firstItem != null)
        {
            id = R.id.b;
            AboutItemView secondItem = ViewBindings.findChildViewById(view, R.id.b);
            if (secondItem != null)
            {
                id = R.id.c;
                AboutItemView thirdItem = ViewBindings.findChildViewById(view, R.id.c);
                if (thirdItem != null)
                {
                    id = R.id.d;
                    AboutItemView fourthItem = ViewBindings.findChildViewById(view, R.id.d);
                    if (fourthItem != null)
                    {
                        id = R.id.e;
                        AboutItemView fifthItem = ViewBindings.findChildViewById(view, R.id.e);
                        if (fifthItem != null)
                        {
                            id = R.id.f;
                            AboutItemView sixthItem = ViewBindings.findChildViewById(view, R.id.f);
                            if (sixthItem != null)
                            {
                                id = R.id.g;
                                LinearLayout firstLayout = ViewBindings.findChildViewById(view, R.id.g);
                                if (firstLayout != null)
                                {
                                    id = R.id.h;
                                    TextView headerText = ViewBindings.findChildViewById(view, R.id.h);
                                    if (headerText != null)
                                    {
                                        id = R.id.E;
                                        LinearLayout secondLayout = ViewBindings.findChildViewById(view, R.id.E);
                                        if (secondLayout != null)
                                        {
                                            id = R.id.aJ;
                                            AboutItemView seventhItem = ViewBindings.findChildViewById(view, R.id.aJ);
                                            if (seventhItem != null)
                                            {
                                                id = R.id.bk;
                                                LinearLayout thirdLayout = ViewBindings.findChildViewById(view, R.id.bk);
                                                if (thirdLayout != null)
                                                {
                                                    // The root is cast only after eleven children are
                                                    // found. A root that is not a ScrollView throws
                                                    // ClassCastException here, not earlier.
                                                    ScrollView scrollRoot = (ScrollView) view;
                                                    id = R.id.cC;
                                                    AboutItemView eighthItem = ViewBindings.findChildViewById(view, R.id.cC);
                                                    if (eighthItem != null)
                                                    {
                                                        // The same ScrollView is passed as both scrollRoot
                                                        // and scrollRootCopy.
                                                        return new AboutNewBinding(scrollRoot, firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, firstLayout, headerText, secondLayout, seventhItem, thirdLayout, scrollRoot, eighthItem);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. The message uses the resource name of the ID held
        // in id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot()
    {
        return this.scrollRoot;
    }
}
