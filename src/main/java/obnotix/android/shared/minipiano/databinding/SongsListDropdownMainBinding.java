/*
 * Implements ViewBinding with a single LinearLayout root field, which getRoot returns typed as
 * View.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SongsListDropdownMainBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
