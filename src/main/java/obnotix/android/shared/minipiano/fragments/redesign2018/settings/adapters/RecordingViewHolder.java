package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import androidx.recyclerview.widget.RecyclerView;

import obnotix.android.shared.minipiano.databinding.RecordingListingConstraintlayoutBinding;

public final class RecordingViewHolder extends RecyclerView.ViewHolder {

    /**
     * Gives the adapter the row binding so it can reach the views directly, such as titleText
     * for the title.
     */
    public final RecordingListingConstraintlayoutBinding getBinding() {
        return this.binding;
    }

    private RecordingListingConstraintlayoutBinding binding;

    protected RecordingViewHolder(){

        super(null);

    }
}
