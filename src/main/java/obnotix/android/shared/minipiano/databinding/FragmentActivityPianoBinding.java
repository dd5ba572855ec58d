/*
 * Inflates the main piano screen layout with no parent and binds its root FrameLayout together
 * with panels, frames, a toolbar, three ComposeView hosts and a ConstraintLayout. inflate performs
 * fifteen child lookups in a fixed order and builds the binding only after all of them return
 * views. The first null stops the chain with a NullPointerException. Of the bound children, only
 * mainLayout is public; the root is exposed through getRoot and the FrameLayout-typed
 * getRootLayout.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class FragmentActivityPianoBinding implements ViewBinding
{
    private ComposeView composeBottom;
    private LinearLayout bottomCenterPanel;
    private ComposeView composeTop;
    private FrameLayout sideFrame;
    /**
     * The inflated view itself; getRoot and getRootLayout both return it.
     */
    private final FrameLayout root;
    private RelativeLayout leftPanel;
    private RelativeLayout statusPanel;
    /**
     * Holds the root FrameLayout, not a separate child, because inflate passes rootLayout for this
     * parameter too.
     */
    private FrameLayout overlayFrame;
    /**
     * The only child exposed as a public field; it is non-null in every binding built by inflate.
     */
    public final ConstraintLayout mainLayout;
    private RelativeLayout rightPanel;
    private LinearLayout bottomRightPanel;
    private FrameLayout contentFrame;
    private RelativeLayout topPanel;
    private LinearLayout bottomLeftPanel;
    private RelativeLayout footerPanel;
    private ComposeView composeFooter;
    private LinearLayout toolbar;

    /**
     * Private, so instances come only from inflate, which checks every child before calling it.
     * Argument order matters: every parameter except mainLayout shares its type with another
     * parameter, so swapping two of the same type still compiles.
     */
    private FragmentActivityPianoBinding(FrameLayout root, RelativeLayout leftPanel, RelativeLayout rightPanel, RelativeLayout topPanel, LinearLayout bottomLeftPanel, LinearLayout bottomCenterPanel, LinearLayout bottomRightPanel, FrameLayout contentFrame, LinearLayout toolbar, ComposeView composeTop, FrameLayout overlayFrame, ConstraintLayout mainLayout, ComposeView composeBottom, RelativeLayout statusPanel, FrameLayout sideFrame, RelativeLayout footerPanel, ComposeView composeFooter)
    {
        this.root = root;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topPanel = topPanel;
        this.bottomLeftPanel = bottomLeftPanel;
        this.bottomCenterPanel = bottomCenterPanel;
        this.bottomRightPanel = bottomRightPanel;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        this.composeTop = composeTop;
        this.overlayFrame = overlayFrame;
        this.mainLayout = mainLayout;
        this.composeBottom = composeBottom;
        this.statusPanel = statusPanel;
        this.sideFrame = sideFrame;
        this.footerPanel = footerPanel;
        this.composeFooter = composeFooter;
    }

    /**
     * Same object as getRoot, typed as FrameLayout for callers that need it.
     */
    public final FrameLayout getRootLayout()
    {
        return this.root;
    }

    public static FragmentActivityPianoBinding inflate(LayoutInflater layoutInflater)
    {
        // With a null parent, the root gets no container layout parameters and is not attached;
        // the caller must add it.
        View view = layoutInflater.inflate(R.layout.l, null, false);
        // id is set before each lookup, so the exception names the first missing ID. Later children
        // are not checked, so one call reports only one missing view.
        int id = R.id.i;
        // Lookup order is the left, right and top panels, the three bottom panels, the content
        // frame, the toolbar, the top compose view, the main layout, the bottom compose view, the
        // status panel, the side frame, the footer panel and the footer compose view. Example: if
        // R.id.F is absent, the first ten lookups succeed, id holds R.id.F, and the message names
        // it.
        RelativeLayout leftPanel = ViewBindings.findChildViewById(view, R.id.i);
        if (leftPanel != null)
        {
            id = R.id.j;
            RelativeLayout rightPanel = ViewBindings.findChildViewById(view, R.id.j);
            if (rightPanel != null)
            {
                id = R.id.s;
                RelativeLayout topPanel = ViewBindings.findChildViewById(view, R.id.s);
                if (topPanel != null)
                {
                    id = R.id.t;
                    LinearLayout bottomLeftPanel = ViewBindings.findChildViewById(view, R.id.t);
                    if (bottomLeftPanel != null)
                    {
                        id = R.id.u;
                        LinearLayout bottomCenterPanel = ViewBindings.findChildViewById(view, R.id.u);
                        if (bottomCenterPanel != null)
                        {
                            id = R.id.v;
                            LinearLayout bottomRightPanel = ViewBindings.findChildViewById(view, R.id.v);
                            if (bottomRightPanel != null)
                            {
                                id = R.id.w;
                                FrameLayout contentFrame = ViewBindings.findChildViewById(view, R.id.w);
                                if (contentFrame != null)
                                {
                                    id = R.id.x;
                                    LinearLayout toolbar = ViewBindings.findChildViewById(view, R.id.x);
                                    if (toolbar != null)
                                    {
                                        id = R.id.B;
                                        ComposeView composeTop = ViewBindings.findChildViewById(view, R.id.B);
                                        if (composeTop != null)
                                        {
                                            // The root is cast after nine lookups have succeeded
                                            // and before the mainLayout lookup. A root that is not
                                            // a FrameLayout throws ClassCastException here rather
                                            // than a missing-view error.
                                            FrameLayout rootLayout = (FrameLayout) view;
                                            id = R.id.D;
                                            ConstraintLayout mainLayout = ViewBindings.findChildViewById(view, R.id.D);
                                            if (mainLayout != null)
                                            {
                                                id = R.id.F;
                                                ComposeView composeBottom = ViewBindings.findChildViewById(view, R.id.F);
                                                if (composeBottom != null)
                                                {
                                                    id = R.id.ap;
                                                    RelativeLayout statusPanel = ViewBindings.findChildViewById(view, R.id.ap);
                                                    if (statusPanel != null)
                                                    {
                                                        id = R.id.bn;
                                                        FrameLayout sideFrame = ViewBindings.findChildViewById(view, R.id.bn);
                                                        if (sideFrame != null)
                                                        {
                                                            id = R.id.cp;
                                                            RelativeLayout footerPanel = ViewBindings.findChildViewById(view, R.id.cp);
                                                            if (footerPanel != null)
                                                            {
                                                                id = R.id.cD;
                                                                ComposeView composeFooter = ViewBindings.findChildViewById(view, R.id.cD);
                                                                if (composeFooter != null)
                                                                {
                                                                    // rootLayout fills both the root parameter and the
                                                                    // overlayFrame parameter, so those two fields refer
                                                                    // to one view.
                                                                    return new FragmentActivityPianoBinding(rootLayout, leftPanel, rightPanel, topPanel, bottomLeftPanel, bottomCenterPanel, bottomRightPanel, contentFrame, toolbar, composeTop, rootLayout, mainLayout, composeBottom, statusPanel, sideFrame, footerPanel, composeFooter);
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
        return this.root;
    }
}
