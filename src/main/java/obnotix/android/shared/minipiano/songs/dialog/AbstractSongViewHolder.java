/*
 * Base RecyclerView row holder that fills a song entry's views and wires its clicks. The
 * constructor finds the child views once and prepares lazy Koin lookups. bind sets the title, the
 * subclass-built instruments text, the duration from the MIDI sequence, the difficulty dots, both
 * click handlers, and the checkbox from the player's now-playing song. loadMidi serves sequences
 * from the adapter's shared cache when they are present.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import java.util.Map;
import java.util.Objects;

import nl.obnotix.android.shared.miditools.MidiSequence;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.IndonesianPromptHelper;
import obnotix.android.shared.minipiano.visualisation.DotIndicatorView;

/**
 * Base ViewHolder for song entries. Handles all common views and behavior.
 */
abstract public class AbstractSongViewHolder extends RecyclerView.ViewHolder implements KoinComponent {

    /**
     * Builds the instruments line shown for the given item.
     */
    abstract public CharSequence formatInstruments(SongItem songItem);

    public AbstractSongViewHolder(@NonNull View itemView, Map<String, MidiSequence> midiCache) {
        super(itemView);
        this.itemView = itemView;
        this.midiCache = midiCache;

        this.titleView = itemView.findViewById(R.id.al);
        this.instrumentsView = itemView.findViewById(R.id.ak);
        this.durationView = itemView.findViewById(R.id.bb);
        this.dotIndicator = itemView.findViewById(R.id.bK);
        this.selectButton = itemView.findViewById(R.id.aR);
        this.checkBox = itemView.findViewById(R.id.aS);
        KoinComponent component = this;
        // Resolved on the first getValue, from this component's own scope if it is a
        // KoinScopeComponent and from the root scope otherwise; for the player, the first bind
        // triggers this.
        this.playerProvider = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), () ->
                (component instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) component).getScope()
                        : component.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(SongPlayer.class), null, null));
        this.promptHelperProvider = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), () ->
                (component instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) component).getScope()
                        : component.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(IndonesianPromptHelper.class), null, null));
    }

    @Override
    public Koin getKoin() {
        // Uses Koin's default implementation to reach the global Koin instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public void bind(SongItem item, SongClickListener clickListener) {
        titleView.setText(item.getSong().getTitle());

        instrumentsView.setText(formatInstruments(item));

        {
            // The duration is split into minutes and zero-padded seconds, so 125 seconds shows as
            // 2:05 and 59 seconds as 0:59.
            var midi = loadMidi(item);
            var time = midi.getDurationSeconds();
            var min = time / 60;
            var sec = time % 60;
            durationView.setText(String.format("%d", min) + ":" + String.format("%02d", sec));
        }

        dotIndicator.setEnabledDotCount(item.getSong().getDifficulty());

        // Recordings carry difficulty -1, so their dot indicator is hidden.
        dotIndicator.setVisibility(item.getSong().getDifficulty() > 0 ? View.VISIBLE : View.GONE);
        // Reads the text set above, so it must stay after setText; an empty instruments string
        // hides the view.
        instrumentsView.setVisibility(instrumentsView.getText().length() > 0 ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(v -> {
            // The listener is checked at click time, so a row bound with a null listener ignores
            // taps.
            if (clickListener != null)
            {
                clickListener.onSongClick(item);
            }
        });

        selectButton.setOnClickListener(v -> {
            var song = item.getSong();
            // The select button plays the song directly through SongPlayer and bypasses
            // clickListener.
            playerProvider.getValue().play(song);
        });

        var nowPlaying = playerProvider.getValue().getNowPlaying().getValue();
        // Objects.equals tolerates a null now-playing value, and because Song does not override
        // equals, only the same Song instance checks the box.
        checkBox.setChecked(Objects.equals(nowPlaying, item.getSong()));
    }

    public final MidiSequence loadMidi(SongItem item)
    {
        // Sequences are looked up by item name. On a miss, a sequence is built from the song's
        // parsed MidiFile and returned without being stored in the map.
        MidiSequence sequence = midiCache.get(item.getName());
        if (sequence == null)
        {
            sequence = new MidiSequence(item.getSong().getMidiFile());
        }
        return sequence;
    }

    private final View itemView;
    private final TextView titleView;
    private final TextView instrumentsView;
    private final TextView durationView;
    private final View selectButton;
    private final DotIndicatorView dotIndicator;
    private final CheckBox checkBox;
    private final Map<String, MidiSequence> midiCache;

    private final kotlin.Lazy<SongPlayer> playerProvider;
    private final kotlin.Lazy<IndonesianPromptHelper> promptHelperProvider;
}
