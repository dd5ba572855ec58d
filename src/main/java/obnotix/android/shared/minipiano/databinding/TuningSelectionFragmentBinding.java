/*
 * Inflates a layout with a RelativeLayout root and binds six required children, looking each one
 * up by id in a fixed order inside a labeled block. A complete set goes to the private
 * constructor. The first null lookup breaks out, and the method throws a NullPointerException
 * carrying that id's resource name. The root is stored twice, as rootView and as containter, and
 * getRootLayout returns it with its concrete type.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;

public final class TuningSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: inflate fills it with the root, so it is the same object as rootView.
   */
  @NonNull
  private RelativeLayout containter;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final AutoPaddingRecyclerView recyclerView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  private TextView tuningStatusText;

  private TuningSelectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containter, @NonNull LinearLayout headerLayout,
      @NonNull TextView labelText, @NonNull AutoPaddingRecyclerView recyclerView,
      @NonNull LinearLayout footerLayout, @NonNull SwitchCompat toggleSwitch,
      @NonNull TextView tuningStatusText) {
    this.rootView = rootView;
    this.containter = containter;
    this.headerLayout = headerLayout;
    this.labelText = labelText;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
    this.toggleSwitch = toggleSwitch;
    this.tuningStatusText = tuningStatusText;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TuningSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent contributes only LayoutParams, and the caller attaches the
    // returned root.
    View root = inflater.inflate(R.layout.T, parent, false);

    // This cast runs before any lookup. A root of another type therefore fails with
    // ClassCastException rather than with the missing-view error.
    RelativeLayout containter = (RelativeLayout) root;

    // id holds the id being looked up, so after a break the message names the missing view.
    int id = R.id.ct;
    // The six ids match the first six that TransposeSelectionFragmentBinding checks, in the same
    // order. For example, if tuningStatusText is missing, id is left at R.id.cy and the message
    // names that resource.
    missingId: {
      LinearLayout headerLayout = ViewBindings.findChildViewById(root, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.cu;
      TextView labelText = ViewBindings.findChildViewById(root, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.cv;
      AutoPaddingRecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cw;
      LinearLayout footerLayout = ViewBindings.findChildViewById(root, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.cx;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(root, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.cy;
      TextView tuningStatusText = ViewBindings.findChildViewById(root, id);
      if (tuningStatusText == null) {
        break missingId;
      }

      // labelText and tuningStatusText are both TextView, so swapping their argument positions would
      // compile.
      return new TuningSelectionFragmentBinding((RelativeLayout) root, containter, headerLayout,
          labelText, recyclerView, footerLayout, toggleSwitch, tuningStatusText);
    }
    String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
