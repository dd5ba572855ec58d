/*
 * Adapter for the recordings list that inherits list handling from BaseAdapter and creates a
 * RecordingViewHolder for each row.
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

import org.jetbrains.annotations.NotNull;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.SongSort;

public final class RecordingAdapter extends BaseAdapter {
    public RecordingAdapter(Context context, LifecycleOwner lifecycleOwner, List<? extends SongItem> songs, StateFlow<? extends SongSort> selectedSort, StateFlow<Boolean> isEnabled) {
        super(context, lifecycleOwner, songs, selectedSort, isEnabled);
    }

    @NotNull
    @Override
    public AbstractSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType)
    {
        var inflater = LayoutInflater.from(getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        var view = inflater.inflate(R.layout.t, parent, false);
        // Every holder gets the adapter's shared MIDI map as its cache, plus the context that
        // RecordingViewHolder keeps.
        return new RecordingViewHolder(getContext(), view, getMidiFiles());
    }
}
