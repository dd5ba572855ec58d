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

/**
 * Holds the views of the label type settings screen: three radio buttons, a switch, six
 * SwitchableSettingViews and two ComposeViews. All are checked in inflate before construction.
 */
public final class SettingsFragmentLabeltypeBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootLayout;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final AppCompatRadioButton firstRadioButton;

    @NonNull
    public final AppCompatRadioButton secondRadioButton;

    @NonNull
    public final AppCompatRadioButton thirdRadioButton;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final SwitchCompat switchCompat;
    @NonNull
    public final SwitchableSettingView firstSetting;
    @NonNull
    public final SwitchableSettingView secondSetting;
    @NonNull
    public final SwitchableSettingView thirdSetting;
    @NonNull
    public final SwitchableSettingView fourthSetting;
    @NonNull
    public final SwitchableSettingView fifthSetting;
    @NonNull
    public final SwitchableSettingView sixthSetting;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    private ComposeView secondComposeView;
    @NonNull
    private FrameLayout frameLayout;
    @NonNull
    private FrameLayout secondFrameLayout;

    /**
     * Parameter order differs from field order. The six SwitchableSettingViews, three radio
     * buttons, two ComposeViews and two FrameLayouts share types, so only position decides which
     * view each field gets.
     */
    private SettingsFragmentLabeltypeBinding(
            @NonNull ScrollView rootLayout,
            @NonNull LinearLayout linearLayout,
            @NonNull RelativeLayout relativeLayout,
            @NonNull SwitchCompat switchCompat,
            @NonNull AppCompatRadioButton firstRadioButton,
            @NonNull AppCompatRadioButton secondRadioButton,
            @NonNull ComposeView composeView,
            @NonNull ComposeView secondComposeView,
            @NonNull ScrollView scrollView,
            @NonNull AppCompatRadioButton thirdRadioButton,
            @NonNull SwitchableSettingView firstSetting,
            @NonNull SwitchableSettingView secondSetting,
            @NonNull SwitchableSettingView thirdSetting,
            @NonNull SwitchableSettingView fourthSetting,
            @NonNull SwitchableSettingView fifthSetting,
            @NonNull SwitchableSettingView sixthSetting,
            @NonNull FrameLayout frameLayout,
            @NonNull FrameLayout secondFrameLayout) {
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.switchCompat = switchCompat;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.composeView = composeView;
        this.secondComposeView = secondComposeView;
        this.scrollView = scrollView;
        this.thirdRadioButton = thirdRadioButton;
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.thirdSetting = thirdSetting;
        this.fourthSetting = fourthSetting;
        this.fifthSetting = fifthSetting;
        this.sixthSetting = sixthSetting;
        this.frameLayout = frameLayout;
        this.secondFrameLayout = secondFrameLayout;
    }

    /**
     * Same object as getRoot and scrollView, typed as ScrollView.
     */
    @NonNull
    public ScrollView getRootLayout() {
        return this.rootLayout;
    }

    @NonNull
    public static SettingsFragmentLabeltypeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static SettingsFragmentLabeltypeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // With attachToRoot false, the caller must add root to parent itself. A null parent is
        // accepted.
        final View root = inflater.inflate(R.layout.F, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // R.id.l is also looked up by SettingsFragmentDualInstrumentBinding. The search is limited
        // to this root, so the shared ID only finds views in this layout.
        final int firstLinearLayoutId = R.id.l;
        final LinearLayout firstLinearLayout = ViewBindings.findChildViewById(root, firstLinearLayoutId);
        if (null == firstLinearLayout) {
            final String missingId = root.getResources().getResourceName(firstLinearLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstRelativeLayoutId = R.id.m;
        final RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(root, firstRelativeLayoutId);

        if (null == firstRelativeLayout) {
            final String missingId = root.getResources().getResourceName(firstRelativeLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int switchCompatId = R.id.n;
        final SwitchCompat switchCompat = ViewBindings.findChildViewById(root, switchCompatId);
        if (null == switchCompat) {
            final String missingId = root.getResources().getResourceName(switchCompatId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstRadioButtonId = R.id.p;
        final AppCompatRadioButton firstRadioButton = ViewBindings.findChildViewById(root, firstRadioButtonId);
        if (null == firstRadioButton) {
            final String missingId = root.getResources().getResourceName(firstRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondRadioButtonId = R.id.Z;
        final AppCompatRadioButton secondRadioButton = ViewBindings.findChildViewById(root, secondRadioButtonId);
        if (null == secondRadioButton) {
            final String missingId = root.getResources().getResourceName(secondRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The two ComposeViews differ only by ID, ag and bm. Swapping the IDs compiles but binds
        // each variable to the other view.
        final int firstComposeViewId = R.id.ag;
        final ComposeView composeView = ViewBindings.findChildViewById(root, firstComposeViewId);
        if (null == composeView) {
            final String missingId = root.getResources().getResourceName(firstComposeViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondComposeViewId = R.id.bm;
        final ComposeView secondComposeView = ViewBindings.findChildViewById(root, secondComposeViewId);
        if (null == secondComposeView) {
            final String missingId = root.getResources().getResourceName(secondComposeViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Uses root directly because findChildViewById searches only below root. This makes
        // scrollView and rootLayout the same object, and the cast throws if the layout root is not
        // a ScrollView.
        final ScrollView scrollView = (ScrollView) root;

        final int thirdRadioButtonId = R.id.bA;
        final AppCompatRadioButton thirdRadioButton = ViewBindings.findChildViewById(root, thirdRadioButtonId);
        if (null == thirdRadioButton) {
            final String missingId = root.getResources().getResourceName(thirdRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The six settings lookups, bW through ch, share a type. The ID in each lookup alone
        // decides which setting each field holds.
        final int firstSettingId = R.id.bW;
        final SwitchableSettingView firstSetting =
                ViewBindings.findChildViewById(root, firstSettingId);
        if (null == firstSetting) {
            final String missingId = root.getResources().getResourceName(firstSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondSettingId = R.id.bX;
        final SwitchableSettingView secondSetting =
                ViewBindings.findChildViewById(root, secondSettingId);
        if (null == secondSetting) {
            final String missingId = root.getResources().getResourceName(secondSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int thirdSettingId = R.id.bY;
        final SwitchableSettingView thirdSetting =
                ViewBindings.findChildViewById(root, thirdSettingId);
        if (null == thirdSetting) {
            final String missingId = root.getResources().getResourceName(thirdSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int fourthSettingId = R.id.bZ;
        final SwitchableSettingView fourthSetting =
                ViewBindings.findChildViewById(root, fourthSettingId);
        if (null == fourthSetting) {
            final String missingId = root.getResources().getResourceName(fourthSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int fifthSettingId = R.id.ca;
        final SwitchableSettingView fifthSetting =
                ViewBindings.findChildViewById(root, fifthSettingId);
        if (null == fifthSetting) {
            final String missingId = root.getResources().getResourceName(fifthSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int sixthSettingId = R.id.ch;
        final SwitchableSettingView sixthSetting =
                ViewBindings.findChildViewById(root, sixthSettingId);
        if (null == sixthSetting) {
            final String missingId = root.getResources().getResourceName(sixthSettingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A missing cr or cA throws like the others, even though the two FrameLayout fields are
        // private.
        final int firstFrameLayoutId = R.id.cr;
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

        // root is passed twice, as rootLayout and as scrollView. The cast here and at scrollView
        // both require a ScrollView root.
        return new SettingsFragmentLabeltypeBinding(
                (ScrollView) root,
                firstLinearLayout,
                firstRelativeLayout,
                switchCompat,
                firstRadioButton,
                secondRadioButton,
                composeView,
                secondComposeView,
                scrollView,
                thirdRadioButton,
                firstSetting,
                secondSetting,
                thirdSetting,
                fourthSetting,
                fifthSetting,
                sixthSetting,
                frameLayout,
                secondFrameLayout);
    }

    /**
     * Same object as getRootLayout and scrollView, typed as View for the ViewBinding interface.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
