/*
 * Builds a typed holder for a layout whose root is a FrameLayout containing an image, a text, a
 * ViewPager, two RecyclerViews, a TabLayout and a nested FrameLayout. inflate loads the layout
 * without attaching it, resolves each child by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The private constructor receives only
 * views that passed these checks. getRoot and getRootLayout both return the same FrameLayout.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import obnotix.android.shared.minipiano.R;

public final class RecordingsBinding implements ViewBinding {
    /**
     * Set once in the constructor from the inflated root; getRoot and getRootLayout return it.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    private ImageView imageView;

    @NonNull
    private TextView textView;

    @NonNull
    private RecyclerView recyclerView;

    @NonNull
    private RecyclerView secondRecyclerView;

    @NonNull
    private TabLayout tabLayout;

    @NonNull
    private FrameLayout frameLayout;

    @NonNull
    private ViewPager viewPager;

    /**
     * The argument order is imageView, textView, viewPager, recyclerView, secondRecyclerView,
     * tabLayout, frameLayout, which is not the field declaration order. The two RecyclerView
     * parameters share a type, as do the root and the nested FrameLayout, so a swap in the call at
     * the end of inflate still compiles but binds the wrong view.
     */
    private RecordingsBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull ImageView imageView,
            @NonNull TextView textView,
            @NonNull ViewPager viewPager,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView secondRecyclerView,
            @NonNull TabLayout tabLayout,
            @NonNull FrameLayout frameLayout) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.tabLayout = tabLayout;
        this.frameLayout = frameLayout;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @NonNull
    public static RecordingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {

        // Because attachToRoot is false, parent is used only to build layout parameters for the
        // root; with a null parent none are generated from the root's layout attributes.
        View root = inflater.inflate(R.layout.y, parent, false);

        final int imageViewViewId = R.id.aa;
        final ImageView imageView = ViewBindings.findChildViewById(root, imageViewViewId);
        if (null == imageView) {
            final String missingId = root.getResources().getResourceName(imageViewViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int textViewViewId = R.id.ac;
        final TextView textView = ViewBindings.findChildViewById(root, textViewViewId);
        if (null == textView) {
            final String missingId = root.getResources().getResourceName(textViewViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int viewPagerId = R.id.bf;
        final ViewPager viewPager = ViewBindings.findChildViewById(root, viewPagerId);
        if (null == viewPager) {
            final String missingId = root.getResources().getResourceName(viewPagerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Both RecyclerViews have the same type, so only firstRecyclerViewId and
        // secondRecyclerViewId tell them apart; check both against the layout when editing either.
        final int firstRecyclerViewId = R.id.bg;
        final RecyclerView recyclerView = ViewBindings.findChildViewById(root, firstRecyclerViewId);

        if (null == recyclerView) {
            final String missingId = root.getResources().getResourceName(firstRecyclerViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondRecyclerViewId = R.id.bh;
        final RecyclerView secondRecyclerView = ViewBindings.findChildViewById(root, secondRecyclerViewId);

        if (null == secondRecyclerView) {
            final String missingId = root.getResources().getResourceName(secondRecyclerViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int tabLayoutId = R.id.bi;
        final TabLayout tabLayout = ViewBindings.findChildViewById(root, tabLayoutId);
        if (null == tabLayout) {
            final String missingId = root.getResources().getResourceName(tabLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int frameLayoutId = R.id.bN;
        final FrameLayout frameLayout = ViewBindings.findChildViewById(root, frameLayoutId);
        if (null == frameLayout) {
            final String missingId = root.getResources().getResourceName(frameLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast runs last, so a root of another type surfaces as ClassCastException only
        // after all seven children were found.
        return new RecordingsBinding(
                (FrameLayout) root,
                imageView,
                textView,
                viewPager,
                recyclerView,
                secondRecyclerView,
                tabLayout,
                frameLayout);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}
