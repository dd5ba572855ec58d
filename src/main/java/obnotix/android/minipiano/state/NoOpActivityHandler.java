package obnotix.android.minipiano.state;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.settings.AdPlacement;

/**
 * Shows nothing. The body only passes each argument to Intrinsics.checkNotNullParameter and then returns.
 */
public final class NoOpActivityHandler implements ActivityHandler {
  @Override
  public final void show(FragmentActivity fragmentActivity, AdPlacement adPlacement) {
    Intrinsics.checkNotNullParameter(fragmentActivity, "");
    Intrinsics.checkNotNullParameter(adPlacement, "");
  }
}
