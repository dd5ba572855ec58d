/*
 * Captures the generic type List of Item so Gson can deserialize such lists.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import java.util.List;

public final class MidiAdjustmentListTypeToken
extends com.google.gson.reflect.TypeToken<List<MidiAdjustmentsViewModel.ItemSlots.Item>> {
}
