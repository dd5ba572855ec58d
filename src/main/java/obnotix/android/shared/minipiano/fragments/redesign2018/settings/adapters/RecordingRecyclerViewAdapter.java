/*
 * Fills a RecyclerView of MIDI recordings with title, duration and the instrument names they use.
 * updateRecordings installs a sorted copy of the list and refreshes at once. It then queues a job
 * on one worker thread that parses each file into a MidiSequence held in a concurrent cache, and
 * refreshes again on the UI thread. Binding reads only that cache and derives its texts from the
 * parsed sequence on every bind. The list field and the cache are shared between the UI and worker
 * threads.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.leff_shadowed.midi.MidiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.koin.java.KoinJavaComponent;

import nl.obnotix.android.shared.miditools.InstrumentAssignment;
import nl.obnotix.android.shared.miditools.MidiSequence;
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager;
import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.RecordingListingConstraintlayoutBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder;

public class RecordingRecyclerViewAdapter extends RecyclerView.Adapter implements RecordingsFragment.RecordingsProvider {

    /**
     * Resolved from Koin when the adapter is created, so Koin has to be started before the
     * fragment builds it.
     */
    private MidiDeviceManager midiTools = KoinJavaComponent.get(MidiDeviceManager.class);
    private ExecutorService executor;

    final RecordingsFragment fragment;

    private List<Recording> recordings = new ArrayList<>();

    /**
     * Only ever added to; an entry whose parse failed holds a null sequence and shows a blank row.
     */
    private Map<Recording, CachedRecording> detailsCache = new ConcurrentHashMap<>();

    //Getter
    @Override
    public final List<Recording> getRecordings() {
        return recordings;
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    public RecordingRecyclerViewAdapter(RecordingsFragment fragment) {
        this.fragment = fragment;

        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setName("RecordingsExecutor");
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

            CachedRecording cachedRecording = this.detailsCache.get(recording);

            // The row stays blank until the background parse has produced a cache entry, and for
            // a file that could not be parsed.
            if (cachedRecording == null || cachedRecording.sequence == null) {
                vh.sizeText.setText("");
                vh.durationText.setText("");
            } else {

                final String format = "%02d";
                // Same layout as the exports list: 75 s shows "1:15" and 3600 s shows "60:00".
                int duration = cachedRecording.sequence.getDurationSeconds();

                int minutes = (duration / 60);
                int seconds = duration % 60;
                String formattedMinutes = String.format("%d", minutes),
                        formattedSeconds = String.format(format, seconds);
                String formattedDuration = formattedMinutes + ":" + formattedSeconds;

                List<String> instruments = new ArrayList<>();

                for (InstrumentAssignment event : cachedRecording.sequence.getEvents()) {
                    String instrument = event.getInstrumentName();
                    // Null and blank names are skipped but repeats are kept, so two piano events
                    // give "Piano, Piano"; no names give an empty text.
                    if (instrument != null && !instrument.trim().isEmpty()) {
                        instruments.add(instrument);
                    }
                }

                String channels = String.join(", ", instruments);

                vh.durationText.setText(formattedDuration);
                // The instrument list reuses the view that the exports list fills with the size.
                vh.sizeText.setText(channels);

            }

            // Set on each bind to capture this row's recording; passes true where the exports list
            // passes false.
            vh.itemView.setOnClickListener(v -> {
                this.fragment.togglePlayback(recording, true);
                this.fragment.measureRecording(recording);
            });

            if (this.fragment.nowPlaying != null && recording.getName().equals(this.fragment.nowPlaying.getName())) {
                vh.icon.setImageResource(R.drawable.d);
            } else {
                vh.icon.setImageResource(R.drawable.c);
            }

            // Hidden on every bind here, so a recycled row never shows it.
            vh.indicator.setVisibility(View.INVISIBLE);

        } catch (Exception err) {
        }

    }

    public final void updateRecordings(final List<Recording> recordings, final SongSortOrder sortOrder, final boolean ascending) {

        this.recordings = RecordingSorter.sortRecordings(recordings, sortOrder, ascending);

        // Parse the MIDI files in the background, then refresh the list on the UI thread
        this.executor.submit(() -> {

            for (int i = 0; i < this.recordings.size(); i++){

                try {

                    Recording recording = this.recordings.get(i);

                    // A new entry is stored even when parsing fails, because the inner catch keeps
                    // it; later updates then take the other branch and retry the parse.
                    if (!this.detailsCache.containsKey(recording)) {

                        CachedRecording cachedRecording = new CachedRecording(recording);

                        try {
                            cachedRecording.sequence = new MidiSequence(new MidiFile(cachedRecording.recording.openInputStream()));
                        } catch (Exception err) {
                        }

                        this.detailsCache.put(recording, cachedRecording);

                    } else {

                        CachedRecording cachedRecording = this.detailsCache.get(recording);
                        // Parsed before the assignment, so if a retry fails the outer catch leaves
                        // the previous sequence in place.
                        cachedRecording.sequence = new MidiSequence(new MidiFile(cachedRecording.recording.openInputStream()));
                    }

                } catch (Exception err) {
                }

            }

            try {
                final Activity activity = this.fragment.getActivity();
                // Notifications must run on the UI thread; a detached fragment gives a null
                // activity and the exception is swallowed.
                activity.runOnUiThread(this::notifyDataSetChanged);

            } catch (Throwable err) {
            }

        });

        // Shows the new order at once with whatever sequences are cached; the worker's refresh
        // fills in the rest.
        this.notifyDataSetChanged();

    }

}
