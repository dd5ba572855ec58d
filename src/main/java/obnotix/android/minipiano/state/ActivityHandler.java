/*
 * A single-method contract for acting on an AdPlacement inside a FragmentActivity.
 */
package obnotix.android.minipiano.state;

import androidx.fragment.app.FragmentActivity;

import obnotix.android.shared.minipiano.settings.AdPlacement;

public interface ActivityHandler {
  void show(FragmentActivity fragmentActivity, AdPlacement adPlacement);
}
