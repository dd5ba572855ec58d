/*
 * Inflates a layout with a RelativeLayout root, adds it to the given parent, and binds two
 * TextViews and a SwitchCompat from it. Unlike the other inflate methods in this package, parent
 * is required here, and the new view is attached during the call.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class SwitchableSettingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root itself, not a child, because inflate casts root into both container and
   * rootView.
   */
  @NonNull
  private RelativeLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final SwitchCompat switch_;

  @NonNull
  public final TextView title;

  private SwitchableSettingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView description,
      @NonNull SwitchCompat switch_, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.switch_ = switch_;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each call adds one more copy of the layout to parent, so two calls on one parent leave two
   * attached copies.
   */
  @NonNull
  public static SwitchableSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.N, parent, false);
    // Adding the view here, after inflating with attachToRoot false, keeps root as the inflated
    // view. With attachToRoot true, inflate would return parent instead.
    parent.addView(root);

    RelativeLayout container = (RelativeLayout) root;

    // Lookups run in the order description, title, switch; id holds the current one so the message
    // names the first one missing.
    int id = R.id.bV;
    missingId: {
      TextView description = ViewBindings.findChildViewById(root, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.cm;
      TextView title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.co;
      SwitchCompat switch_ = ViewBindings.findChildViewById(root, id);
      if (switch_ == null) {
        break missingId;
      }

      // The arguments list switch_ before title, though title was looked up first; the
      // constructor's parameter order decides the argument order, not the order of the lookups.
      return new SwitchableSettingViewBinding((RelativeLayout) root, container, description, switch_, title);
    }
    String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
