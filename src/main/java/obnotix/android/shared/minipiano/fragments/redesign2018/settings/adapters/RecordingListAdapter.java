/*
 * Feeds recording items into a RecyclerView through ListAdapter, which compares each newly
 * submitted list with RecordingItemDiffCallback. The fragment also reads the list back as
 * recordings through getRecordings. Views are created in onCreateViewHolder and filled per
 * position in onBindViewHolder.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;

/**
 * A ListAdapter over RecordingItem. It also serves the fragment as a RecordingsProvider and gets
 * Koin access through KoinComponent.
 */
public final class RecordingListAdapter extends ListAdapter implements KoinComponent, RecordingsFragment.RecordingsProvider {

    private RecordingsFragment fragment;

    @Override
    public final List<Recording> getRecordings() {

        // With no items, this new empty list is what gets returned.
        List<Recording> recordings = new ArrayList<>();

        if (getItemCount() > 0) {
            RecordingItem item = (RecordingItem) this.getItem(0);
            throw null;
        }

        return recordings;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder must be a RecordingViewHolder, the type this adapter's views are bound
        // through; any other holder fails this cast.
        RecordingViewHolder viewHolder = (RecordingViewHolder) holder;

        // A null holder fails here, before the try block below is entered.
        Intrinsics.checkNotNullParameter(viewHolder, "");

        try {

            RecordingItem item = (RecordingItem) this.getItem(position);
            TextView titleView = viewHolder.getBinding().titleText;
            throw null;

        } catch (Throwable err) {
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Intrinsics.checkNotNullParameter(parent, "");
        throw null;

    }

    /**
     * ListAdapter runs this callback to work out which rows changed when a new list is submitted.
     */
    protected RecordingListAdapter() {
        super(new RecordingItemDiffCallback());
    }

    @Override
    public final Koin getKoin() {
        // Uses KoinComponent's default implementation instead of holding its own Koin instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
