/*
 * Turns a list-item layout with a ConstraintLayout root into a typed holder of six child views.
 * inflate loads the layout and looks up each child by ID, throwing a NullPointerException that
 * names the first absent one. Only when every lookup succeeds does it cast the root and pass
 * everything to the private constructor, so each instance it returns has all fields set. Callers
 * read the public final fields directly, and use getRoot or getRootLayout for the row itself.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class RecordingListingConstraintlayoutBinding implements ViewBinding {
    /**
     * getRoot and getRootLayout both return this object, one typed as View for the ViewBinding
     * contract and one as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView indicatorText;
    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from inflate, which has already checked every argument for
     * null.
     */
    private RecordingListingConstraintlayoutBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull TextView durationText,
            @NonNull TextView sizeText,
            @NonNull TextView indicatorText,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.indicatorText = indicatorText;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @NonNull
    public static RecordingListingConstraintlayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {

        // attachToRoot is false, so the returned view is the layout's own root rather than parent;
        // a non-null parent only supplies layout parameters for it, and parent may be null.
        final View root = inflater.inflate(R.layout.x, parent, false);

        final int frameLayoutViewId = R.id.aR;
        // findChildViewById is generic, so this typed assignment casts the result; a view of
        // another class under this ID throws ClassCastException here instead of reaching the null
        // check.
        final FrameLayout frameLayout = ViewBindings.findChildViewById(root, frameLayoutViewId);
        if (null == frameLayout) {
            // getResourceName turns the numeric ID into its package:type/entry name for the
            // message; the lookups run in field order, so only the first missing view is reported.
            final String missingId = root.getResources().getResourceName(frameLayoutViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int imageViewId = R.id.aT;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(root, imageViewId);
        if (null == imageView) {
            final String missingId = root.getResources().getResourceName(imageViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int durationTextId = R.id.bb;
        final TextView durationText = ViewBindings.findChildViewById(root, durationTextId);
        if (null == durationText) {
            final String missingId = root.getResources().getResourceName(durationTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int sizeTextId = R.id.bc;
        final TextView sizeText = ViewBindings.findChildViewById(root, sizeTextId);
        if (null == sizeText) {
            final String missingId = root.getResources().getResourceName(sizeTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int indicatorTextId = R.id.bd;
        final TextView indicatorText = ViewBindings.findChildViewById(root, indicatorTextId);
        if (null == indicatorText) {
            final String missingId = root.getResources().getResourceName(indicatorTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int titleTextId = R.id.be;
        final TextView titleText = ViewBindings.findChildViewById(root, titleTextId);
        if (null == titleText) {
            final String missingId = root.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast comes after all child lookups, so a root that is not a ConstraintLayout
        // throws ClassCastException only once every child was found.
        return new RecordingListingConstraintlayoutBinding(
                (ConstraintLayout) root,
                frameLayout,
                imageView,
                durationText,
                sizeText,
                indicatorText,
                titleText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
