/*
 * Inflates a layout with a FrameLayout root and binds its TabLayout and its NonSwipeableViewPager;
 * both must be present or inflate throws a NullPointerException naming the missing id.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.NonSwipeableViewPager;

public final class SettingsTabInstrumentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  private SettingsTabInstrumentsBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * A typed alias of getRoot that saves callers a cast.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no parent, so the root is inflated with null and gets no LayoutParams from its XML
   * attributes. Whoever adds getRoot() to a container supplies them.
   */
  @NonNull
  public static SettingsTabInstrumentsBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.H, null, false);
    // id holds the id being looked up, so the thrown message names whichever view was missing.
    int id = R.id.ad;
    missingId: {
      TabLayout tabs = ViewBindings.findChildViewById(root, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.ae;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // The local tabs fills the tabLayout field. The cast throws ClassCastException if the layout
      // root is not a FrameLayout.
      return new SettingsTabInstrumentsBinding((FrameLayout) root, tabs, viewPager);
    }
    String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
