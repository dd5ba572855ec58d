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
        // i is updated before every lookup, so the exception names the first missing ID. Lookups
        // stop at that point, so one call reports at most one missing view.
        int i = R.id.a;
        AboutItemView aboutItemView = (AboutItemView) ViewBindings.findChildViewById(view, R.id.a);
        if (aboutItemView != null)
        {
            i = R.id.b;
            AboutItemView aboutItemView2 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.b);
            if (aboutItemView2 != null)
            {
                i = R.id.c;
                AboutItemView aboutItemView3 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.c);
                if (aboutItemView3 != null)
                {
                    i = R.id.d;
                    AboutItemView aboutItemView4 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.d);
                    if (aboutItemView4 != null)
                    {
                        i = R.id.e;
                        AboutItemView aboutItemView5 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.e);
                        if (aboutItemView5 != null)
                        {
                            i = R.id.f;
                            AboutItemView aboutItemView6 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.f);
                            if (aboutItemView6 != null)
                            {
                                i = R.id.g;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.g);
                                if (linearLayout != null)
                                {
                                    i = R.id.h;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.h);
                                    if (textView != null)
                                    {
                                        i = R.id.E;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.E);
                                        if (linearLayout2 != null)
                                        {
                                            i = R.id.aJ;
                                            AboutItemView aboutItemView7 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.aJ);
                                            if (aboutItemView7 != null)
                                            {
                                                i = R.id.bk;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bk);
                                                if (linearLayout3 != null)
                                                {
                                                    // The root is cast only after eleven children are
                                                    // found. A root that is not a ScrollView throws
                                                    // ClassCastException here, not earlier.
                                                    ScrollView scrollView = (ScrollView) view;
                                                    i = R.id.cC;
                                                    AboutItemView aboutItemView8 = (AboutItemView) ViewBindings.findChildViewById(view, R.id.cC);
                                                    if (aboutItemView8 != null)
                                                    {
                                                        // The same ScrollView is passed as both scrollRoot
                                                        // and scrollRootCopy.
                                                        return new AboutNewBinding(scrollView, aboutItemView, aboutItemView2, aboutItemView3, aboutItemView4, aboutItemView5, aboutItemView6, linearLayout, textView, linearLayout2, aboutItemView7, linearLayout3, scrollView, aboutItemView8);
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
        // in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot()
    {
        return this.scrollRoot;
    }
}
