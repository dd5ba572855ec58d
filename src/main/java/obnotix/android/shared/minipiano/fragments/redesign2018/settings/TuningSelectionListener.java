/*
 * Callback invoked with the TuningLabel that was selected.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

public interface TuningSelectionListener {
    public void onItemSelected(TuningLabel label);
}
