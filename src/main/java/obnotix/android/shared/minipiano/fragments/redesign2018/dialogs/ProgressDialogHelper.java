/*
 * Progress dialog built around an inflated layout. The constructor inflates the content and finds
 * the bar and its two labels. setMax and setProgress update the bar and then refresh the
 * percentage and count labels. show builds the AlertDialog with the stored title and displays it
 * through FullscreenDialogs. setTitle only has an effect before show, and dismiss needs show to
 * have run, because dialog stays null until then.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import obnotix.android.shared.minipiano.R;

/**
 * Dialog showing a progress bar with a percentage and a progress count.
 */
public final class ProgressDialogHelper {
    private String title;
    private FragmentActivity activity;
    private View contentView;
    private ProgressBar progressBar;
    private AlertDialog dialog;
    private TextView countLabel;
    private TextView percentLabel;

    public ProgressDialogHelper(FragmentActivity activity) {
        this.activity = activity;

        contentView = LayoutInflater.from(activity).inflate(
            R.layout.c, null);

        progressBar = contentView.findViewById(R.id.aW);
        percentLabel = contentView.findViewById(R.id.aX);
        countLabel = contentView.findViewById(R.id.aY);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Labels are refreshed after the bar changes, because changing the maximum can change the
     * percentage shown for the same progress.
     */
    public final void setMax(int max) {
        progressBar.setMax(max);
        updateLabels();
    }

    public final int getMax() {
        return progressBar.getMax();
    }

    private void updateLabels() {
        int progress = progressBar.getProgress();
        int max = progressBar.getMax();
        // Truncates rather than rounds: progress 3 of max 8 gives 37.5, shown as "37%", with a
        // count of "3/8". With max 0 the division is NaN, and casting it to int gives "0%".
        percentLabel.setText(
            String.format("%d%%", (int) ((progress / (float) max) * 100))
        );
        countLabel.setText(String.format("%d/%d", progress, max));
    }

    public final void setProgress(int progress) {
        progressBar.setProgress(progress);
        updateLabels();
    }

    /**
     * Builds a new dialog on every call, using the title set so far.
     */
    public final void show() {
        dialog = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(contentView)
            .create();
        FullscreenDialogs.showImmersive(activity, dialog);
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
