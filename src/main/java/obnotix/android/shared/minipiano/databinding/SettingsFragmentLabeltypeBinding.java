/*
 * Wraps a layout whose root is a ScrollView containing a switch, three radio buttons, two
 * ComposeViews, six SwitchableSettingView rows, two FrameLayouts and two layout containers. The
 * two-argument inflate delegates to the three-argument one, which inflates without attaching,
 * optionally adds the root to parent by hand, then resolves sixteen children by ID and throws a
 * NullPointerException naming the first absent one. Because construction happens only after every
 * lookup succeeds, each instance it returns has all fields set. The root is stored twice, as
 * rootLayout and scrollView, both cast from the same inflated view.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class SettingsFragmentLabeltypeBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot and getRootLayout; the public scrollView field refers
     * to this same object.
     */
    @NonNull
    private final ScrollView rootLayout;

    /**
     * Filled from the local firstLinearLayout in inflate; the public field names drop the first
     * prefix used by the locals.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final AppCompatRadioButton bothLabelsButton;

    @NonNull
    public final AppCompatRadioButton cdeLabelButton;

    @NonNull
    public final AppCompatRadioButton doLabelButton;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Typed as SwitchCompat, so the view under its ID must be that class or a subclass, or the
     * assignment in inflate throws ClassCastException.
     */
    @NonNull
    public final SwitchCompat showLabelsSwitch;
    /**
     * Six fields of the same custom class, told apart only by ID; the constructor takes them in
     * this same order, so keep the call at the end of inflate aligned with it.
     */
    @NonNull
    public final SwitchableSettingView highlightSetting;
    @NonNull
    public final SwitchableSettingView labelFlagSetting;
    @NonNull
    public final SwitchableSettingView middleCLabelSetting;
    @NonNull
    public final SwitchableSettingView labelOptionSetting;
    @NonNull
    public final SwitchableSettingView labelsEnabledSetting;
    @NonNull
    public final SwitchableSettingView restartRequiredSetting;
    /**
     * ComposeView hosts Compose content and shows nothing until setContent is called on it; this
     * binding only locates the view and never calls it.
     */
    @NonNull
    public final ComposeView composeView;
    /**
     * Private and never read in this class, but inflate still requires a view with this ID, so the
     * layout must keep it or inflation throws.
     */
    @NonNull
    private ComposeView secondComposeView;
    @NonNull
    private FrameLayout frameLayout;
    @NonNull
    private FrameLayout secondFrameLayout;

    /**
     * Parameter order differs from field declaration order: relativeLayout and showLabelsSwitch
     * come before the radio buttons, and both ComposeViews come before scrollView. Same-typed
     * parameters such as the three AppCompatRadioButtons, two ComposeViews and two FrameLayouts
     * can be swapped without a compile error, so match them by name.
     */
    private SettingsFragmentLabeltypeBinding(
            @NonNull ScrollView rootLayout,
            @NonNull LinearLayout linearLayout,
            @NonNull RelativeLayout relativeLayout,
            @NonNull SwitchCompat showLabelsSwitch,
            @NonNull AppCompatRadioButton bothLabelsButton,
            @NonNull AppCompatRadioButton cdeLabelButton,
            @NonNull ComposeView composeView,
            @NonNull ComposeView secondComposeView,
            @NonNull ScrollView scrollView,
            @NonNull AppCompatRadioButton doLabelButton,
            @NonNull SwitchableSettingView highlightSetting,
            @NonNull SwitchableSettingView labelFlagSetting,
            @NonNull SwitchableSettingView middleCLabelSetting,
            @NonNull SwitchableSettingView labelOptionSetting,
            @NonNull SwitchableSettingView labelsEnabledSetting,
            @NonNull SwitchableSettingView restartRequiredSetting,
            @NonNull FrameLayout frameLayout,
            @NonNull FrameLayout secondFrameLayout) {
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.showLabelsSwitch = showLabelsSwitch;
        this.bothLabelsButton = bothLabelsButton;
        this.cdeLabelButton = cdeLabelButton;
        this.composeView = composeView;
        this.secondComposeView = secondComposeView;
        this.scrollView = scrollView;
        this.doLabelButton = doLabelButton;
        this.highlightSetting = highlightSetting;
        this.labelFlagSetting = labelFlagSetting;
        this.middleCLabelSetting = middleCLabelSetting;
        this.labelOptionSetting = labelOptionSetting;
        this.labelsEnabledSetting = labelsEnabledSetting;
        this.restartRequiredSetting = restartRequiredSetting;
        this.frameLayout = frameLayout;
        this.secondFrameLayout = secondFrameLayout;
    }

    /**
     * Same instance as getRoot and scrollView, typed as ScrollView so callers can scroll it
     * without a cast.
     */
    @NonNull
    public ScrollView getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Delegates with attachToParent false, so the returned root is not added to parent and parent
     * may be null.
     */
    @NonNull
    public static SettingsFragmentLabeltypeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static SettingsFragmentLabeltypeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The inflater is always told not to attach; a non-null parent still supplies layout
        // parameters for the root, and attaching, when asked, is done by hand just below.
        final View root = inflater.inflate(R.layout.F, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly;
        // with null this throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        final int firstLinearLayoutId = R.id.l;
        final LinearLayout firstLinearLayout = ViewBindings.findChildViewById(root, firstLinearLayoutId);
        if (null == firstLinearLayout) {
            // getResourceName turns the numeric ID into its package:id/entry name, so the
            // exception message names the view the layout lacks; only the first missing ID in this
            // order is reported.
            final String missingId = root.getResources().getResourceName(firstLinearLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstRelativeLayoutId = R.id.m;
        final RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(root, firstRelativeLayoutId);

        if (null == firstRelativeLayout) {
            final String missingId = root.getResources().getResourceName(firstRelativeLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int showLabelsSwitchId = R.id.n;
        // Generic findChildViewById infers the type from this assignment, so a view of the wrong
        // class under the ID fails with ClassCastException rather than with the missing-view
        // message.
        final SwitchCompat showLabelsSwitch = ViewBindings.findChildViewById(root, showLabelsSwitchId);
        if (null == showLabelsSwitch) {
            final String missingId = root.getResources().getResourceName(showLabelsSwitchId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int bothLabelsButtonId = R.id.p;
        final AppCompatRadioButton bothLabelsButton = ViewBindings.findChildViewById(root, bothLabelsButtonId);
        if (null == bothLabelsButton) {
            final String missingId = root.getResources().getResourceName(bothLabelsButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int cdeLabelButtonId = R.id.Z;
        final AppCompatRadioButton cdeLabelButton = ViewBindings.findChildViewById(root, cdeLabelButtonId);
        if (null == cdeLabelButton) {
            final String missingId = root.getResources().getResourceName(cdeLabelButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstComposeViewId = R.id.ag;
        final ComposeView composeView = ViewBindings.findChildViewById(root, firstComposeViewId);
        if (null == composeView) {
            final String missingId = root.getResources().getResourceName(firstComposeViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondComposeViewId = R.id.bm;
        // The second ComposeView shares its type with composeView, so only secondComposeViewId
        // distinguishes them.
        final ComposeView secondComposeView = ViewBindings.findChildViewById(root, secondComposeViewId);
        if (null == secondComposeView) {
            final String missingId = root.getResources().getResourceName(secondComposeViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // No lookup is needed because the root is the ScrollView; a root of another class makes
        // this cast throw ClassCastException after the first seven lookups succeeded and before
        // the rest run.
        final ScrollView scrollView = (ScrollView) root;

        final int doLabelButtonId = R.id.bA;
        final AppCompatRadioButton doLabelButton = ViewBindings.findChildViewById(root, doLabelButtonId);
        if (null == doLabelButton) {
            final String missingId = root.getResources().getResourceName(doLabelButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int highlightSettingId = R.id.bW;
        // SwitchableSettingView instances are constructed during inflation above, so a failure in
        // their constructors is thrown from inflater.inflate rather than from these lookups.
        final SwitchableSettingView highlightSetting =
                ViewBindings.findChildViewById(root, highlightSettingId);
        if (null == highlightSetting) {
            final String missingId = root.getResources().getResourceName(highlightSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int labelFlagSettingId = R.id.bX;
        final SwitchableSettingView labelFlagSetting =
                ViewBindings.findChildViewById(root, labelFlagSettingId);
        if (null == labelFlagSetting) {
            final String missingId = root.getResources().getResourceName(labelFlagSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int middleCLabelSettingId = R.id.bY;
        final SwitchableSettingView middleCLabelSetting =
                ViewBindings.findChildViewById(root, middleCLabelSettingId);
        if (null == middleCLabelSetting) {
            final String missingId = root.getResources().getResourceName(middleCLabelSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int labelOptionSettingId = R.id.bZ;
        final SwitchableSettingView labelOptionSetting =
                ViewBindings.findChildViewById(root, labelOptionSettingId);
        if (null == labelOptionSetting) {
            final String missingId = root.getResources().getResourceName(labelOptionSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int labelsEnabledSettingId = R.id.ca;
        final SwitchableSettingView labelsEnabledSetting =
                ViewBindings.findChildViewById(root, labelsEnabledSettingId);
        if (null == labelsEnabledSetting) {
            final String missingId = root.getResources().getResourceName(labelsEnabledSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int restartRequiredSettingId = R.id.ch;
        final SwitchableSettingView restartRequiredSetting =
                ViewBindings.findChildViewById(root, restartRequiredSettingId);
        if (null == restartRequiredSetting) {
            final String missingId = root.getResources().getResourceName(restartRequiredSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstFrameLayoutId = R.id.cr;
        // The two FrameLayouts are told apart only by firstFrameLayoutId and secondFrameLayoutId;
        // both must exist for inflate to return.
        final FrameLayout frameLayout = ViewBindings.findChildViewById(root, firstFrameLayoutId);

        if (null == frameLayout) {
            final String missingId = root.getResources().getResourceName(firstFrameLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondFrameLayoutId = R.id.cA;
        final FrameLayout secondFrameLayout = ViewBindings.findChildViewById(root, secondFrameLayoutId);

        if (null == secondFrameLayout) {
            final String missingId = root.getResources().getResourceName(secondFrameLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // root is cast to ScrollView again here, so rootLayout and scrollView hold one and the
        // same object.
        return new SettingsFragmentLabeltypeBinding(
                (ScrollView) root,
                firstLinearLayout,
                firstRelativeLayout,
                showLabelsSwitch,
                bothLabelsButton,
                cdeLabelButton,
                composeView,
                secondComposeView,
                scrollView,
                doLabelButton,
                highlightSetting,
                labelFlagSetting,
                middleCLabelSetting,
                labelOptionSetting,
                labelsEnabledSetting,
                restartRequiredSetting,
                frameLayout,
                secondFrameLayout);
    }

    /**
     * Returns the ScrollView root typed as View, the form the ViewBinding interface requires.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
