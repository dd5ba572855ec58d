/*
 * Implements ViewBinding with a single FrameLayout root field, which getRoot returns typed as
 * View.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class TabbedActivityBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
