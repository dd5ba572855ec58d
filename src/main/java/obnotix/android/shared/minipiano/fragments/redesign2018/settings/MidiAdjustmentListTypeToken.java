package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import java.util.List;

/**
 * Empty subclass that keeps List<Item> as a generic type for Gson.
 */
public final class MidiAdjustmentListTypeToken
extends com.google.b.c.a_2<List<MidiAdjustmentsViewModel.ItemSlots.Item>> {
}
