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

/**
 * Holds the views of the dual instrument settings screen, including both piano views and two radio
 * groups. Every view is checked in inflate, so none is null after construction.
 */
public final class SettingsFragmentDualInstrumentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    public final AppCompatRadioButton fifthRadioButton;
    @NonNull
    public final AppCompatRadioButton firstRadioButton;
    @NonNull
    private LinearLayout firstLinearLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final MultiOctaveFakeScrollPiano fakeScrollPiano;
    @NonNull
    private RelativeLayout firstRelativeLayout;
    @NonNull
    public final AppCompatRadioButton fourthRadioButton;
    @NonNull
    private LinearLayout secondLinearLayout;
    @NonNull
    public final ScrollBarPiano scrollBarPiano;
    @NonNull
    private RelativeLayout secondRelativeLayout;
    @NonNull
    public final AppCompatRadioButton secondRadioButton;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioGroup secondRadioGroup;
    @NonNull
    public final AppCompatRadioButton seventhRadioButton;
    @NonNull
    public final AppCompatRadioButton sixthRadioButton;
    @NonNull
    public final AppCompatRadioButton thirdRadioButton;

    @NonNull
    private LinearLayout thirdLinearLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Parameter order differs from field order. Seven AppCompatRadioButtons, two RadioGroups, and
     * pairs of LinearLayouts and RelativeLayouts share types, so a swapped argument compiles but
     * binds the wrong view.
     */
    private SettingsFragmentDualInstrumentBinding(
            @NonNull ScrollView rootLayout,
            @NonNull LinearLayout firstLinearLayout,
            @NonNull ScrollView scrollView,
            @NonNull RelativeLayout firstRelativeLayout,
            @NonNull LinearLayout secondLinearLayout,
            @NonNull AppCompatRadioButton fifthRadioButton,
            @NonNull AppCompatRadioButton firstRadioButton,
            @NonNull AppCompatRadioButton fourthRadioButton,
            @NonNull AppCompatRadioButton secondRadioButton,
            @NonNull RadioGroup radioGroup,
            @NonNull MultiOctaveFakeScrollPiano fakeScrollPiano,
            @NonNull ScrollBarPiano scrollBarPiano,
            @NonNull RelativeLayout secondRelativeLayout,
            @NonNull AppCompatRadioButton seventhRadioButton,
            @NonNull AppCompatRadioButton sixthRadioButton,
            @NonNull AppCompatRadioButton thirdRadioButton,
            @NonNull RadioGroup secondRadioGroup,
            @NonNull LinearLayout thirdLinearLayout,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.firstLinearLayout = firstLinearLayout;
        this.scrollView = scrollView;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.fifthRadioButton = fifthRadioButton;
        this.firstRadioButton = firstRadioButton;
        this.fourthRadioButton = fourthRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.radioGroup = radioGroup;
        this.fakeScrollPiano = fakeScrollPiano;
        this.scrollBarPiano = scrollBarPiano;
        this.secondRelativeLayout = secondRelativeLayout;
        this.seventhRadioButton = seventhRadioButton;
        this.sixthRadioButton = sixthRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.secondRadioGroup = secondRadioGroup;
        this.thirdLinearLayout = thirdLinearLayout;
        this.titleText = titleText;
    }

    /**
     * Same object as getRoot and scrollView, typed as ScrollView.
     */
    @NonNull
    public ScrollView getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Takes no parent, unlike the other inflate methods here, so the returned view is always
     * detached.
     */
    @NonNull
    public static SettingsFragmentDualInstrumentBinding inflate(
            @NonNull LayoutInflater inflater) {

        // With a null parent, the layout_ attributes on the root element get no LayoutParams.
        // Whoever adds root to a container must supply them.
        final View root = inflater.inflate(R.layout.C,
                null, false);

        // Checks run top to bottom, and the first missing ID throws NullPointerException naming
        // that resource. Later IDs are not checked.
        final int firstLinearLayoutId = R.id.l;
        final LinearLayout firstLinearLayout = ViewBindings.findChildViewById(root, firstLinearLayoutId);
        if (null == firstLinearLayout) {
            final String missingId = root.getResources().getResourceName(firstLinearLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is taken directly because findChildViewById searches only below root.
        // scrollView and rootLayout end up as the same object. If the layout root is not a
        // ScrollView, the cast throws once the lookup of R.id.l has passed.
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

        final int fifthRadioButtonId = R.id.I;
        final AppCompatRadioButton fifthRadioButton = ViewBindings.findChildViewById(root, fifthRadioButtonId);
        if (null == fifthRadioButton) {
            final String missingId = root.getResources().getResourceName(fifthRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstRadioButtonId = R.id.J;
        final AppCompatRadioButton firstRadioButton = ViewBindings.findChildViewById(root, firstRadioButtonId);
        if (null == firstRadioButton) {
            final String missingId = root.getResources().getResourceName(firstRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int fourthRadioButtonId = R.id.K;
        final AppCompatRadioButton fourthRadioButton = ViewBindings.findChildViewById(root, fourthRadioButtonId);
        if (null == fourthRadioButton) {
            final String missingId = root.getResources().getResourceName(fourthRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondRadioButtonId = R.id.L;
        final AppCompatRadioButton secondRadioButton = ViewBindings.findChildViewById(root, secondRadioButtonId);
        if (null == secondRadioButton) {
            final String missingId = root.getResources().getResourceName(secondRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstRadioGroupId = R.id.M;
        final RadioGroup radioGroup = ViewBindings.findChildViewById(root, firstRadioGroupId);
        if (null == radioGroup) {
            final String missingId = root.getResources().getResourceName(firstRadioGroupId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // findChildViewById infers the type from the target variable. An ID that resolves to
        // another view class throws ClassCastException here, not a null.
        final int fakeScrollPianoId = R.id.aP;
        final MultiOctaveFakeScrollPiano fakeScrollPiano = ViewBindings.findChildViewById(root, fakeScrollPianoId);

        if (null == fakeScrollPiano) {
            final String missingId = root.getResources().getResourceName(fakeScrollPianoId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Same inferred-type rule as fakeScrollPiano: a view of another class under bo fails with
        // ClassCastException.
        final int scrollBarPianoId = R.id.bo;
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

        final int seventhRadioButtonId = R.id.bC;
        final AppCompatRadioButton seventhRadioButton = ViewBindings.findChildViewById(root, seventhRadioButtonId);
        if (null == seventhRadioButton) {
            final String missingId = root.getResources().getResourceName(seventhRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int sixthRadioButtonId = R.id.bD;
        final AppCompatRadioButton sixthRadioButton = ViewBindings.findChildViewById(root, sixthRadioButtonId);
        if (null == sixthRadioButton) {
            final String missingId = root.getResources().getResourceName(sixthRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int thirdRadioButtonId = R.id.bE;
        final AppCompatRadioButton thirdRadioButton = ViewBindings.findChildViewById(root, thirdRadioButtonId);
        if (null == thirdRadioButton) {
            final String missingId = root.getResources().getResourceName(thirdRadioButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondRadioGroupId = R.id.bF;
        final RadioGroup secondRadioGroup = ViewBindings.findChildViewById(root, secondRadioGroupId);
        if (null == secondRadioGroup) {
            final String missingId = root.getResources().getResourceName(secondRadioGroupId);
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

        // root is passed twice, as rootLayout and, already cast, as scrollView. Argument order
        // must match the constructor, not the field list.
        return new SettingsFragmentDualInstrumentBinding(
                (ScrollView) root,
                firstLinearLayout,
                scrollView,
                firstRelativeLayout,
                secondLinearLayout,
                fifthRadioButton,
                firstRadioButton,
                fourthRadioButton,
                secondRadioButton,
                radioGroup,
                fakeScrollPiano,
                scrollBarPiano,
                secondRelativeLayout,
                seventhRadioButton,
                sixthRadioButton,
                thirdRadioButton,
                secondRadioGroup,
                thirdLinearLayout,
                titleText);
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
