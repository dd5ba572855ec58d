/*
 * Each click builds a fresh NumberPicker and dialog and fills the picker through refresh. OK
 * reports the picked value to the AdjustmentDialog. Cancel, back or an outside tap report
 * onCancelled. refresh can be called again later to set the last picker to the stored tempo.
 */
package obnotix.android.shared.minipiano.helper;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

/**
 * Opens the numeric tempo dialog (10 to 200 BPM) at the stored tempo.
 */
public class TempoListener implements View.OnClickListener {

    /**
     * Receives the outcome of each dialog: either the applied value or a cancel, from the button
     * or from dismissing the dialog.
     */
    public interface AdjustmentDialog {
        void onCancelled();

        void onValueApplied(int newValue);
    }

    private final AdjustmentDialog dialog;
    /**
     * The last picker built; the field keeps it after its dialog closes, and refresh writes to it.
     */
    private NumberPicker picker;

    public TempoListener(final AdjustmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        picker = new NumberPicker(view.getContext());
        picker.setMinValue(10);
        picker.setMaxValue(200);
        // The range is set before refresh because setValue is checked against the current minimum
        // and maximum.
        refresh();
        new AlertDialog.Builder(view.getContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // clearFocus commits a value typed into the picker's text field, so getValue
                    // sees it rather than the previous value.
                    picker.clearFocus();
                    dialog.onValueApplied(picker.getValue());
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> dialog.onCancelled())
                .setOnCancelListener(d -> dialog.onCancelled())
                .show();
    }

    /** Shows the stored tempo in the dialog, if it has been opened. */
    public void refresh() {
        if (picker != null)
            picker.setValue(KoinJavaComponent.<PianoPreferences>get(PianoPreferences.class).getTempo());
    }
}
