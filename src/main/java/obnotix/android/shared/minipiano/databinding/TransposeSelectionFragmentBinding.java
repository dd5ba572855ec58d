/*
 * Inflates a layout with a RelativeLayout root and binds seven required children of five types.
 * inflate checks them one by one in a labeled block and returns a binding only when all are found.
 * Otherwise it throws a NullPointerException carrying the missing id's resource name. The root
 * also fills the containter field, and getRootLayout returns the root with its concrete type.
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
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class TransposeSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; it is never looked up by id.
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
  private TextView transposeStatusText;

  @NonNull
  public final SwitchableSettingView settingView;

  private TransposeSelectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containter, @NonNull LinearLayout headerLayout,
      @NonNull TextView labelText, @NonNull AutoPaddingRecyclerView recyclerView,
      @NonNull LinearLayout footerLayout, @NonNull SwitchCompat toggleSwitch,
      @NonNull TextView transposeStatusText, @NonNull SwitchableSettingView settingView) {
    this.rootView = rootView;
    this.containter = containter;
    this.headerLayout = headerLayout;
    this.labelText = labelText;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
    this.toggleSwitch = toggleSwitch;
    this.transposeStatusText = transposeStatusText;
    this.settingView = settingView;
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

  /**
   * Assumes the layout root is a RelativeLayout. If it is not, the cast a few lines down throws
   * ClassCastException before any lookup runs.
   */
  @NonNull
  public static TransposeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent only shapes the root's LayoutParams, and the caller must
    // attach the result.
    View root = inflater.inflate(R.layout.R, parent, false);

    // The root doubles as containter, so this assignment needs no lookup and cannot cause a
    // missing-view error.
    RelativeLayout containter = (RelativeLayout) root;

    // id is reassigned before each lookup so the exception message names the view actually missing.
    int id = R.id.ct;
    // For example, if the footer is absent, id was set to R.id.cw just before its lookup. The
    // break then skips the remaining lookups and the constructor call, and the message names the
    // R.id.cw resource.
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
      TextView transposeStatusText = ViewBindings.findChildViewById(root, id);
      if (transposeStatusText == null) {
        break missingId;
      }

      // R.id.cz is the one id this binding checks that TuningSelectionFragmentBinding does not.
      // The first six ids and their order are the same in both.
      id = R.id.cz;
      SwitchableSettingView settingView = ViewBindings.findChildViewById(root, id);
      if (settingView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. labelText and transposeStatusText are
      // both TextView, and the two LinearLayouts share a type too, so a swap would compile.
      return new TransposeSelectionFragmentBinding((RelativeLayout) root, containter, headerLayout,
          labelText, recyclerView, footerLayout, toggleSwitch, transposeStatusText, settingView);
    }
    // Reached only after a break. getResourceName converts the int in id into a readable name.
    String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
