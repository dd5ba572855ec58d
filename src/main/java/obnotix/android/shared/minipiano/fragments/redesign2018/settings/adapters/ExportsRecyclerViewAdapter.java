/*
 * Fills a RecyclerView of exported recordings with title, duration, size and a ringtone indicator.
 * updateRecordings installs a sorted copy of the list and refreshes at once. It then queues a job
 * on one worker thread that loads a RecordingDetails per recording into a concurrent cache and
 * refreshes again on the UI thread. Binding reads only that cache, so a row stays blank until its
 * details are loaded.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.RecordingListingConstraintlayoutBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder;

public class ExportsRecyclerViewAdapter extends RecyclerView.Adapter implements RecordingsFragment.RecordingsProvider {

    final RecordingsFragment fragment;

    /**
     * Replaced as a whole by updateRecordings; until the first call it is empty, so the list shows
     * no rows.
     */
    private List<Recording> recordings = new ArrayList<>();
    /**
     * One named worker thread, so the jobs of successive updates run one after another in
     * submission order.
     */
    private ExecutorService executor;

    /**
     * Written on the worker thread and read while binding on the UI thread, hence the concurrent
     * map; lookups depend on Recording's equals and hashCode, and entries are only ever added.
     */
    private Map<Recording, RecordingDetails> detailsCache = new ConcurrentHashMap<>();

    //Getter
    @Override
    public final List<Recording> getRecordings() {
        return recordings;
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    public ExportsRecyclerViewAdapter(RecordingsFragment fragment) {
        this.fragment = fragment;

        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setName("ExportsExecutor");
            return thread;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.fragment.getLayoutInflater();
        RecordingListingConstraintlayoutBinding binding = RecordingListingConstraintlayoutBinding.inflate(inflater, parent);
        return new RecordingListingViewHolder(this.fragment, binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordingListingViewHolder vh = (RecordingListingViewHolder) holder;

        final Recording recording = this.recordings.get(position);
        final String finalTitle = recording.getName();

        vh.title.setText(finalTitle);

        try {

            RecordingDetails details = this.detailsCache.get(recording);

            // Rows are recycled, so every field is cleared here; otherwise a row would keep the
            // duration, size and indicator of the recording it showed before.
            if (details == null) {
                vh.durationText.setText("");
                vh.sizeText.setText("");
                vh.indicator.setText("");
                vh.indicator.setVisibility(View.INVISIBLE);
            }
            else {
                vh.durationText.setText(details.durationText);
                vh.sizeText.setText(details.sizeText);
                vh.indicator.setVisibility(details.ringtone ? View.VISIBLE : View.INVISIBLE);
            }

            // Set on each bind so the listener captures the recording now in this row.
            vh.itemView.setOnClickListener(v -> {
                this.fragment.togglePlayback(recording, false);
                this.fragment.measureRecording(recording);
            });

            // Matched by name, so two recordings sharing a name both get the playing icon.
            if (this.fragment.nowPlaying != null && recording.getName().equals(this.fragment.nowPlaying.getName())) {
                vh.icon.setImageResource(R.drawable.d);
            } else {
                vh.icon.setImageResource(R.drawable.c);
            }

        } catch (Exception err) {
        }

    }

    public final void updateRecordings(final List<Recording> recordings, final SongSortOrder sortOrder, final boolean ascending) {
        this.recordings = RecordingSorter.sortRecordings(recordings, sortOrder, ascending);

        // Load the details in the background, then refresh the list on the UI thread
        this.executor.submit(() -> {

            for (int i = 0; i < this.recordings.size(); i++){

                // A failure on one recording only skips it; a new one then has no cache entry and
                // keeps a blank row.
                try {

                    Recording recording = this.recordings.get(i);

                    // A new entry is loaded before it is put, so binding never finds one whose
                    // texts are still null; an existing entry is reloaded in place to pick up
                    // changes.
                    if (!this.detailsCache.containsKey(recording)) {

                        RecordingDetails details = new RecordingDetails(this.fragment.getContext(), recording);
                        details.load();
                        this.detailsCache.put(recording, details);

                    } else {

                        RecordingDetails details = this.detailsCache.get(recording);
                        details.load();

                    }

                } catch (Exception err) {
                }

            }

            try {
                final Activity activity = this.fragment.getActivity();
                // Adapter notifications must run on the UI thread; if the fragment is detached,
                // getActivity returns null and the resulting exception is swallowed.
                activity.runOnUiThread(this::notifyDataSetChanged);

            } catch (Throwable err) {
            }

        });

        // Shows the new order right away with whatever details are already cached; the worker's
        // refresh fills in the rest.
        this.notifyDataSetChanged();
    }

}
