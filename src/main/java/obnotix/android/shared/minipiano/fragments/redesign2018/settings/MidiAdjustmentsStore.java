package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Holds MIDI adjustment items, exposed both as a shared flow of lists and as a plain list.
 * updateAdjustment changes one value chosen by name and index.
 */
public interface MidiAdjustmentsStore {
    public MutableSharedFlow<List<MidiAdjustmentsViewModel.ItemSlots.Item>> getAdjustmentsFlow();

    public List<MidiAdjustmentsViewModel.ItemSlots.Item> getAdjustments();

    public Map<String, List<MidiAdjustmentStore.MidiSetting>> getScaleEntries();

    public Map<String, Integer> getSavedValues();

    public void setAdjustments(List<MidiAdjustmentsViewModel.ItemSlots.Item> adjustments);

    public void updateAdjustment(String name, int index, int value);
}
