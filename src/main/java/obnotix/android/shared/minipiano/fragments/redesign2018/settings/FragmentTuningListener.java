/*
 * Connects label selection to the tuning screen by passing the chosen TuningLabel's value to
 * TuningSelectionFragment.onTuningChanged, which smooth-scrolls the picker to it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTuningListener
implements TuningSelectionListener {
    private TuningSelectionFragment fragment;

    FragmentTuningListener(TuningSelectionFragment tuningSelectionFragment) {
        this.fragment = tuningSelectionFragment;
    }

    @Override
    public final void onItemSelected(TuningLabel tuningLabel) {
        // Throws if the label is null.
        Intrinsics.checkNotNullParameter(tuningLabel, "");
        TuningSelectionFragment.onTuningChanged(this.fragment, tuningLabel.getValue());
    }
}
