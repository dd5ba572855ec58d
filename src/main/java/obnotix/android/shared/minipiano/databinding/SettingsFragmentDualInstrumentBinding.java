/*
 * Wraps a layout whose root is a ScrollView holding seven radio buttons, two RadioGroups, two
 * custom piano views from the visualisation package, a title text and several layout containers.
 * inflate inflates the layout with no parent, resolves seventeen child views by ID in a fixed
 * order, and throws a NullPointerException naming the first ID that is absent, so an instance it
 * returns has every field set. The root appears twice, as rootLayout and as scrollView, because
 * both come from casting the inflated root. Callers reach views through the public final fields,
 * while the layout containers stay private.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;

public final class SettingsFragmentDualInstrumentBinding implements ViewBinding {
    /**
     * The inflated root; getRoot and getRootLayout return it, and the scrollView field holds the
     * same object.
     */
    @NonNull
    private final ScrollView rootLayout;
    /**
     * Which of these radio buttons sit in which RadioGroup is decided by the layout file, not by
     * this class; here each is only a separate reference.
     */
    @NonNull
    public final AppCompatRadioButton primaryDualButton;
    @NonNull
    public final AppCompatRadioButton secondaryDualButton;
    /**
     * Private and not exposed, yet inflate still requires the view with this ID, so deleting it
     * from the layout makes inflation throw.
     */
    @NonNull
    private LinearLayout firstLinearLayout;
    /**
     * Holds the same object as rootLayout, since inflate casts the inflated root to ScrollView for
     * both; it is not a nested scroller found by ID.
     */
    @NonNull
    public final ScrollView scrollView;
    /**
     * A custom view class from the visualisation package; the layout must declare this class or a
     * subclass under its ID, or the typed assignment in inflate throws ClassCastException.
     */
    @NonNull
    public final MultiOctaveFakeScrollPiano fakeScrollPiano;
    @NonNull
    private RelativeLayout firstRelativeLayout;
    @NonNull
    public final AppCompatRadioButton secondarySplitButton;
    @NonNull
    private LinearLayout secondLinearLayout;
    @NonNull
    public final ScrollBarPiano scrollBarPiano;
    @NonNull
    private RelativeLayout secondRelativeLayout;
    @NonNull
    public final AppCompatRadioButton secondaryPerKeyboardButton;
    /**
     * Both RadioGroup fields are located by their own IDs; nothing in this class links them to
     * their buttons.
     */
    @NonNull
    public final RadioGroup secondaryModeGroup;
    @NonNull
    public final RadioGroup primaryModeGroup;
    @NonNull
    public final AppCompatRadioButton primarySplitButton;
    @NonNull
    public final AppCompatRadioButton primarySingleButton;
    @NonNull
    public final AppCompatRadioButton secondarySingleButton;

    @NonNull
    private LinearLayout thirdLinearLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Parameter order differs from field declaration order, and many parameters share a type:
     * seven AppCompatRadioButtons, three LinearLayouts, two RelativeLayouts, two RadioGroups and
     * two ScrollViews. A swap in the call at the end of inflate still compiles but binds the wrong
     * view, so match names one by one when editing.
     */
    private SettingsFragmentDualInstrumentBinding(
            @NonNull ScrollView rootLayout,
            @NonNull LinearLayout firstLinearLayout,
            @NonNull ScrollView scrollView,
            @NonNull RelativeLayout firstRelativeLayout,
            @NonNull LinearLayout secondLinearLayout,
            @NonNull AppCompatRadioButton primaryDualButton,
            @NonNull AppCompatRadioButton secondaryDualButton,
            @NonNull AppCompatRadioButton secondarySplitButton,
            @NonNull AppCompatRadioButton secondaryPerKeyboardButton,
            @NonNull RadioGroup secondaryModeGroup,
            @NonNull MultiOctaveFakeScrollPiano fakeScrollPiano,
            @NonNull ScrollBarPiano scrollBarPiano,
            @NonNull RelativeLayout secondRelativeLayout,
            @NonNull AppCompatRadioButton primarySplitButton,
            @NonNull AppCompatRadioButton primarySingleButton,
            @NonNull AppCompatRadioButton secondarySingleButton,
            @NonNull RadioGroup primaryModeGroup,
            @NonNull LinearLayout thirdLinearLayout,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.firstLinearLayout = firstLinearLayout;
        this.scrollView = scrollView;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.primaryDualButton = primaryDualButton;
        this.secondaryDualButton = secondaryDualButton;
        this.secondarySplitButton = secondarySplitButton;
        this.secondaryPerKeyboardButton = secondaryPerKeyboardButton;
        this.secondaryModeGroup = secondaryModeGroup;
        this.fakeScrollPiano = fakeScrollPiano;
        this.scrollBarPiano = scrollBarPiano;
        this.secondRelativeLayout = secondRelativeLayout;
        this.primarySplitButton = primarySplitButton;
        this.primarySingleButton = primarySingleButton;
        this.secondarySingleButton = secondarySingleButton;
        this.primaryModeGroup = primaryModeGroup;
        this.thirdLinearLayout = thirdLinearLayout;
        this.titleText = titleText;
    }

    /**
     * Returns the same instance as getRoot and the scrollView field, typed as ScrollView so
     * callers need no cast.
     */
    @NonNull
    public ScrollView getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Takes only an inflater and no parent, so the caller decides where the returned ScrollView is
     * placed and with which layout parameters.
     */
    @NonNull
    public static SettingsFragmentDualInstrumentBinding inflate(
            @NonNull LayoutInflater inflater) {

        // A null root with attachToRoot false returns the layout's own root view; its layout
        // attributes are not turned into LayoutParams because there is no parent to build them
        // from.
        final View root = inflater.inflate(R.layout.C,
                null, false);

        // Each block below follows one pattern: look up the ID under root, and if the result is
        // null throw NullPointerException naming that ID, so the error points at the first view
        // the layout lacks.
        final int firstLinearLayoutId = R.id.l;
        final LinearLayout firstLinearLayout = ViewBindings.findChildViewById(root, firstLinearLayoutId);
        if (null == firstLinearLayout) {
            // getResourceName maps the numeric ID back to its package:id/entry form, so the
            // message carries the readable resource name instead of an integer.
            final String missingId = root.getResources().getResourceName(firstLinearLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root itself is the ScrollView, so this needs no lookup; if the layout root is
        // another class, the cast throws ClassCastException before any of the remaining child
        // lookups run.
        final ScrollView scrollView = (ScrollView) root;

        final int firstRelativeLayoutId = R.id.G;
        final RelativeLayout firstRelativeLayout = ViewBindings.findChildViewById(root, firstRelativeLayoutId);
        if (null == firstRelativeLayout) {
            final String missingId = root.getResources().getResourceName(firstRelativeLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondLinearLayoutId = R.id.H;
        final LinearLayout secondLinearLayout = ViewBindings.findChildViewById(root, secondLinearLayoutId);
        if (null == secondLinearLayout) {
            final String missingId = root.getResources().getResourceName(secondLinearLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int primaryDualButtonId = R.id.I;
        // The assignment casts to AppCompatRadioButton, so the view under this ID must be one,
        // either declared so in the layout or substituted by an AppCompat-aware inflater; a plain
        // RadioButton throws ClassCastException here.
        final AppCompatRadioButton primaryDualButton = ViewBindings.findChildViewById(root, primaryDualButtonId);
        if (null == primaryDualButton) {
            final String missingId = root.getResources().getResourceName(primaryDualButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondaryDualButtonId = R.id.J;
        final AppCompatRadioButton secondaryDualButton = ViewBindings.findChildViewById(root, secondaryDualButtonId);
        if (null == secondaryDualButton) {
            final String missingId = root.getResources().getResourceName(secondaryDualButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondarySplitButtonId = R.id.K;
        final AppCompatRadioButton secondarySplitButton = ViewBindings.findChildViewById(root, secondarySplitButtonId);
        if (null == secondarySplitButton) {
            final String missingId = root.getResources().getResourceName(secondarySplitButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondaryPerKeyboardButtonId = R.id.L;
        final AppCompatRadioButton secondaryPerKeyboardButton = ViewBindings.findChildViewById(root, secondaryPerKeyboardButtonId);
        if (null == secondaryPerKeyboardButton) {
            final String missingId = root.getResources().getResourceName(secondaryPerKeyboardButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Lookup order has no effect on which views are found, since inflate has already built the
        // whole tree; it only decides which missing ID is reported first.
        final int secondaryModeGroupId = R.id.M;
        final RadioGroup secondaryModeGroup = ViewBindings.findChildViewById(root, secondaryModeGroupId);
        if (null == secondaryModeGroup) {
            final String missingId = root.getResources().getResourceName(secondaryModeGroupId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int fakeScrollPianoId = R.id.aP;
        // This custom view is constructed during inflater.inflate above, so an exception from its
        // constructor surfaces there, not at this lookup.
        final MultiOctaveFakeScrollPiano fakeScrollPiano = ViewBindings.findChildViewById(root, fakeScrollPianoId);

        if (null == fakeScrollPiano) {
            final String missingId = root.getResources().getResourceName(fakeScrollPianoId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int scrollBarPianoId = R.id.bo;
        // Looked up like the other piano view; its class must match the layout's declaration under
        // this ID or the assignment throws ClassCastException.
        final ScrollBarPiano scrollBarPiano =
                ViewBindings.findChildViewById(root, scrollBarPianoId);
        if (null == scrollBarPiano) {
            final String missingId = root.getResources().getResourceName(scrollBarPianoId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondRelativeLayoutId = R.id.bB;
        final RelativeLayout secondRelativeLayout = ViewBindings.findChildViewById(root, secondRelativeLayoutId);
        if (null == secondRelativeLayout) {
            final String missingId = root.getResources().getResourceName(secondRelativeLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The second set of radio buttons is found after secondRelativeLayout but before
        // primaryModeGroup; moving blocks changes only the order in which missing IDs are
        // reported.
        final int primarySplitButtonId = R.id.bC;
        final AppCompatRadioButton primarySplitButton = ViewBindings.findChildViewById(root, primarySplitButtonId);
        if (null == primarySplitButton) {
            final String missingId = root.getResources().getResourceName(primarySplitButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int primarySingleButtonId = R.id.bD;
        final AppCompatRadioButton primarySingleButton = ViewBindings.findChildViewById(root, primarySingleButtonId);
        if (null == primarySingleButton) {
            final String missingId = root.getResources().getResourceName(primarySingleButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondarySingleButtonId = R.id.bE;
        final AppCompatRadioButton secondarySingleButton = ViewBindings.findChildViewById(root, secondarySingleButtonId);
        if (null == secondarySingleButton) {
            final String missingId = root.getResources().getResourceName(secondarySingleButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int primaryModeGroupId = R.id.bF;
        final RadioGroup primaryModeGroup = ViewBindings.findChildViewById(root, primaryModeGroupId);
        if (null == primaryModeGroup) {
            final String missingId = root.getResources().getResourceName(primaryModeGroupId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int thirdLinearLayoutId = R.id.bR;
        final LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(root, thirdLinearLayoutId);
        if (null == thirdLinearLayout) {
            final String missingId = root.getResources().getResourceName(thirdLinearLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int titleTextId = R.id.bS;
        final TextView titleText = ViewBindings.findChildViewById(root, titleTextId);
        if (null == titleText) {
            final String missingId = root.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // root is cast to ScrollView a second time here for rootLayout, so rootLayout and
        // scrollView end up as the same instance.
        return new SettingsFragmentDualInstrumentBinding(
                (ScrollView) root,
                firstLinearLayout,
                scrollView,
                firstRelativeLayout,
                secondLinearLayout,
                primaryDualButton,
                secondaryDualButton,
                secondarySplitButton,
                secondaryPerKeyboardButton,
                secondaryModeGroup,
                fakeScrollPiano,
                scrollBarPiano,
                secondRelativeLayout,
                primarySplitButton,
                primarySingleButton,
                secondarySingleButton,
                primaryModeGroup,
                thirdLinearLayout,
                titleText);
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
