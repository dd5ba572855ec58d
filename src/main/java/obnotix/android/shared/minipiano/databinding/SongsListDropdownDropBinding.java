/*
 * Implements ViewBinding with a single RelativeLayout root field, which getRoot returns typed as
 * View.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class SongsListDropdownDropBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
