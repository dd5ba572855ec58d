/*
 * Row holder for recordings whose instruments line lists the name from every MIDI event that is
 * not blank, read through the inherited cache-aware loadMidi. It also keeps the context and a
 * lazily resolved MidiDeviceManager.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.view.View;

import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import java.util.Map;

import nl.obnotix.android.shared.miditools.InstrumentAssignment;
import nl.obnotix.android.shared.miditools.MidiSequence;
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.mp.KoinPlatformTools;

public final class RecordingViewHolder extends AbstractSongViewHolder implements KoinComponent
{
    public RecordingViewHolder(Context context, View itemView, Map<String, MidiSequence> midiCache)
    {
        super(itemView, midiCache);
        this.context = context;

        KoinComponent component = this;
        // Resolved from Koin only on the first getValue, using this holder's scope if it has one
        // and the root scope otherwise.
        this.deviceManagerProvider = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), () ->
                (component instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) component).getScope()
                        : component.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(MidiDeviceManager.class), null, null));
    }

    @Override
    public CharSequence formatInstruments(SongItem item)
    {
        // Instrument names, skipping blank ones
        var instruments = loadMidi(item).getEvents().stream()
                                        .map(InstrumentAssignment::getInstrumentName)
                                        .filter(name -> name.strip().length() > 0);

        // Unlike Song.getInstruments, this keeps duplicates in event order, so events Piano,
        // blank, Piano give "Piano, Piano", and no names give an empty string.
        return String.join(", ", instruments.toList());
    }

    public final Context getContext()
    {
        return context;
    }

    private final kotlin.Lazy<MidiDeviceManager> deviceManagerProvider;
    private final Context context;
}
