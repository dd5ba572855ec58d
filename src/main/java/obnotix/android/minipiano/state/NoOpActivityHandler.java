package obnotix.android.minipiano.state;

import androidx.fragment.app.FragmentActivity;

import b.i.b.t;

import obnotix.android.shared.minipiano.settings.AdPlacement;

/**
 * Shows nothing. The body only passes each argument to t.d and then returns.
 */
public final class NoOpActivityHandler implements ActivityHandler {
  @Override
  public final void show(FragmentActivity fragmentActivity, AdPlacement adPlacement) {
    t.d(fragmentActivity, "");
    t.d(adPlacement, "");
  }
}
