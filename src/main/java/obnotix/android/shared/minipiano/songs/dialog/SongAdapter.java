/*
 * Adapter for the built-in songs list; BaseAdapter supplies the list handling, and each new row
 * gets a SongViewHolder that shares the adapter's MIDI map as its cache.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.SongSort;

public final class SongAdapter extends BaseAdapter
{
    public SongAdapter(Context context, LifecycleOwner lifecycleOwner, List<? extends SongItem> songs, StateFlow<? extends SongSort> selectedSort, StateFlow<Boolean> isEnabled) {
        super(context, lifecycleOwner, songs, selectedSort, isEnabled);
    }

    @Override
    @NonNull
    public AbstractSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType)
    {
        var inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        var view = inflater.inflate(R.layout.u, parent, false);
        return new SongViewHolder(view, getMidiFiles());
    }
}
