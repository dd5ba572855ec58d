/*
 * Inflates the about screen layout without attaching it and binds its root ScrollView plus a fixed
 * set of item views, row layouts and a header text. inflate looks up each child by ID in a fixed
 * order and builds the binding only when every lookup succeeds. The first miss ends the search
 * with a NullPointerException naming that ID. Callers reach the bound views through the public
 * fields, getRoot or getRootLayout; the last two return the same ScrollView.
 */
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

public final class AboutNewBinding implements ViewBinding
{
    /**
     * These public AboutItemView children are non-null in every binding, because a null lookup
     * stops construction.
     */
    public final AboutItemView realisticPianoItem;
    public final AboutItemView feedbackItem;
    public final AboutItemView translateItem;
    public final AboutItemView beianItem;
    public final AboutItemView removeAdsItem;
    public final AboutItemView proItem;
    /**
     * Row containers found by ID; like the item views, they are non-null in any constructed
     * binding.
     */
    public final LinearLayout realisticPianoLayout;
    public final LinearLayout translatorsLayout;
    public final LinearLayout removeAdsLayout;
    private TextView headerText;
    private final ScrollView scrollRoot;
    /**
     * Refers to the same ScrollView as scrollRoot, because inflate passes one cast view for both.
     */
    public final ScrollView scrollRootCopy;
    public final AboutItemView purchaseItem;
    public final AboutItemView versionItem;

    /**
     * Private, so instances come only from inflate, which has checked every argument for null
     * before calling it.
     */
    private AboutNewBinding(ScrollView scrollRoot, AboutItemView realisticPianoItem, AboutItemView feedbackItem, AboutItemView translateItem, AboutItemView beianItem, AboutItemView removeAdsItem, AboutItemView proItem, LinearLayout realisticPianoLayout, TextView headerText, LinearLayout translatorsLayout, AboutItemView purchaseItem, LinearLayout removeAdsLayout, ScrollView scrollRootCopy, AboutItemView versionItem)
    {
        this.scrollRoot = scrollRoot;
        this.realisticPianoItem = realisticPianoItem;
        this.feedbackItem = feedbackItem;
        this.translateItem = translateItem;
        this.beianItem = beianItem;
        this.removeAdsItem = removeAdsItem;
        this.proItem = proItem;
        this.realisticPianoLayout = realisticPianoLayout;
        this.headerText = headerText;
        this.translatorsLayout = translatorsLayout;
        this.purchaseItem = purchaseItem;
        this.removeAdsLayout = removeAdsLayout;
        this.scrollRootCopy = scrollRootCopy;
        this.versionItem = versionItem;
    }

    /**
     * Returns the same object as getRoot but typed as ScrollView, so callers can use scroll
     * methods without a cast.
     */
    public final ScrollView getRootLayout()
    {
        return this.scrollRoot;
    }

    public static AboutNewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup)
    {
        // attachToRoot is false, so the returned root is not added to viewGroup here; the caller
        // is responsible for attaching it.
        View view = layoutInflater.inflate(R.layout.b, viewGroup, false);
        // id is updated before every lookup, so the exception names the first missing ID. Lookups
        // stop at that point, so one call reports at most one missing view.
        int id = R.id.a;
        // Example: if R.id.d is absent, the lookups for a, b and c succeed, id holds R.id.d, and
        // the exception message carries that resource's name.
        AboutItemView realisticPianoItem = ViewBindings.findChildViewById(view, R.id.a);
        if (realisticPianoItem != null)
        {
            id = R.id.b;
            AboutItemView feedbackItem = ViewBindings.findChildViewById(view, R.id.b);
            if (feedbackItem != null)
            {
                id = R.id.c;
                AboutItemView translateItem = ViewBindings.findChildViewById(view, R.id.c);
                if (translateItem != null)
                {
                    id = R.id.d;
                    AboutItemView beianItem = ViewBindings.findChildViewById(view, R.id.d);
                    if (beianItem != null)
                    {
                        id = R.id.e;
                        AboutItemView removeAdsItem = ViewBindings.findChildViewById(view, R.id.e);
                        if (removeAdsItem != null)
                        {
                            id = R.id.f;
                            AboutItemView proItem = ViewBindings.findChildViewById(view, R.id.f);
                            if (proItem != null)
                            {
                                id = R.id.g;
                                LinearLayout realisticPianoLayout = ViewBindings.findChildViewById(view, R.id.g);
                                if (realisticPianoLayout != null)
                                {
                                    id = R.id.h;
                                    TextView headerText = ViewBindings.findChildViewById(view, R.id.h);
                                    if (headerText != null)
                                    {
                                        id = R.id.E;
                                        LinearLayout translatorsLayout = ViewBindings.findChildViewById(view, R.id.E);
                                        if (translatorsLayout != null)
                                        {
                                            id = R.id.aJ;
                                            AboutItemView purchaseItem = ViewBindings.findChildViewById(view, R.id.aJ);
                                            if (purchaseItem != null)
                                            {
                                                id = R.id.bk;
                                                LinearLayout removeAdsLayout = ViewBindings.findChildViewById(view, R.id.bk);
                                                if (removeAdsLayout != null)
                                                {
                                                    // The root is cast only after eleven child lookups
                                                    // have succeeded, so a missing child is reported
                                                    // before a wrong root type could raise a
                                                    // ClassCastException.
                                                    ScrollView scrollRoot = (ScrollView) view;
                                                    id = R.id.cC;
                                                    AboutItemView versionItem = ViewBindings.findChildViewById(view, R.id.cC);
                                                    if (versionItem != null)
                                                    {
                                                        // scrollRoot is passed as both the first and the
                                                        // second-to-last argument, so scrollRoot and
                                                        // scrollRootCopy share one instance.
                                                        return new AboutNewBinding(scrollRoot, realisticPianoItem, feedbackItem, translateItem, beianItem, removeAdsItem, proItem, realisticPianoLayout, headerText, translatorsLayout, purchaseItem, removeAdsLayout, scrollRoot, versionItem);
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
