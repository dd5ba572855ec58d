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

/**
 * Holds the views of one recording list item. They are found once in inflate, so callers need no
 * further ID lookups.
 */
public final class RecordingListingConstraintlayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final TextView thirdTextView;
    @NonNull
    public final TextView fourthTextView;

    /**
     * Private, so instances come only from inflate, which checks every view first. That keeps all
     * final fields non-null.
     */
    private RecordingListingConstraintlayoutBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull TextView firstTextView,
            @NonNull TextView secondTextView,
            @NonNull TextView thirdTextView,
            @NonNull TextView fourthTextView) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    /**
     * Returns the same object as getRoot, but keeps the ConstraintLayout type.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @NonNull
    public static RecordingListingConstraintlayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {

        // With attachToRoot false, parent only supplies layout params and the caller must add root
        // to it. A null parent is accepted.
        final View root = inflater.inflate(R.layout.x, parent, false);

        // Each lookup throws on the first missing ID, with the resource name in the message. A
        // layout edit that drops or renames a view fails here, not at first use.
        final int frameLayoutViewId = R.id.aR;
        final FrameLayout frameLayout = ViewBindings.findChildViewById(root, frameLayoutViewId);
        if (null == frameLayout) {
            final String missingId = root.getResources().getResourceName(frameLayoutViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int imageViewId = R.id.aT;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(root, imageViewId);
        if (null == imageView) {
            final String missingId = root.getResources().getResourceName(imageViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstTextViewId = R.id.bb;
        final TextView firstTextView = ViewBindings.findChildViewById(root, firstTextViewId);
        if (null == firstTextView) {
            final String missingId = root.getResources().getResourceName(firstTextViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondTextViewId = R.id.bc;
        final TextView secondTextView = ViewBindings.findChildViewById(root, secondTextViewId);
        if (null == secondTextView) {
            final String missingId = root.getResources().getResourceName(secondTextViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int thirdTextViewId = R.id.bd;
        final TextView thirdTextView = ViewBindings.findChildViewById(root, thirdTextViewId);
        if (null == thirdTextView) {
            final String missingId = root.getResources().getResourceName(thirdTextViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int fourthTextViewId = R.id.be;
        final TextView fourthTextView = ViewBindings.findChildViewById(root, fourthTextViewId);
        if (null == fourthTextView) {
            final String missingId = root.getResources().getResourceName(fourthTextViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root element to be a ConstraintLayout, otherwise it
        // throws ClassCastException. Arguments must follow the constructor order: the four
        // TextViews share a type, so a swap still compiles but binds the wrong views.
        return new RecordingListingConstraintlayoutBinding(
                (ConstraintLayout) root,
                frameLayout,
                imageView,
                firstTextView,
                secondTextView,
                thirdTextView,
                fourthTextView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
