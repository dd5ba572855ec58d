package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Holds MIDI adjustment items, exposed both as a shared flow of lists and as a plain list.
 * updateAdjustment records one controller value of the adjustment with the given id, as it came
 * in and as it went out.
 */
public interface MidiAdjustmentsStore {
    public MutableSharedFlow<List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>> getAdjustmentsFlow();

    public List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment> getAdjustments();

    public Map<String, List<MidiAdjustmentStore.AdjustmentResult>> getResultHistory();

    public Map<String, Integer> getUpdateCounts();

    public void setAdjustments(List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment> adjustments);

    public void updateAdjustment(String id, int input, int output);
}
