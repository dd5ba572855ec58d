/*
 * Holds the views of one recording row and sends taps on the whole row to the fragment's context
 * menu.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import obnotix.android.shared.minipiano.databinding.RecordingListingConstraintlayoutBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;

/**
 * One recording row. The field names differ from the binding's: title is titleText, duration
 * is durationText, size is sizeText and indicator is indicatorText.
 */
public class RecordingListingViewHolder extends RecyclerView.ViewHolder {

    ConstraintLayout container;
    TextView title, durationText, sizeText;
    /**
     * Hides the inherited itemView and points at the inner frame layout, so the adapters' click
     * listener on vh.itemView covers that frame while the root keeps the menu listener.
     */
    View itemView;
    androidx.appcompat.widget.AppCompatImageView icon;
    TextView indicator;

    private final RecordingsFragment fragment;

    public RecordingListingViewHolder(RecordingsFragment fragment, RecordingListingConstraintlayoutBinding binding) {
        super(binding.getRootLayout());

        this.fragment = fragment;

        this.container = binding.getRootLayout();
        this.title = binding.titleText;
        this.durationText = binding.durationText;
        this.sizeText = binding.sizeText;
        this.itemView = binding.frameLayout;
        this.icon = binding.imageView;
        this.indicator = binding.indicatorText;

        this.container.setOnClickListener(v -> {
            // The position is read at tap time, not at construction, so it follows moves; after a
            // removal it can be RecyclerView.NO_POSITION.
            this.fragment.showContextMenu(this.container, this.getAdapterPosition());
        });


    }
}
