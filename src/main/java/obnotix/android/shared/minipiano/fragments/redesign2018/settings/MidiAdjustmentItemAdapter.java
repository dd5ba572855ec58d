package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import com.google.b.w;

import java.io.IOException;

/**
 * Gson type adapter for ItemSlots.Item; both directions delegate to the item's own write and read
 * methods.
 */
public final class MidiAdjustmentItemAdapter
extends w
implements c.a.a.f {
    private com.google.b.f gson;
    private c.a.a.b_2 fieldBinder;
    private c.a.a.d_2 typeResolver;

    public MidiAdjustmentItemAdapter(com.google.b.f gson, c.a.a.b_2 fieldBinder, c.a.a.d_2 typeResolver) {
        this.gson = gson;
        this.fieldBinder = fieldBinder;
        this.typeResolver = typeResolver;
    }

    @Override
    public final void a(com.google.b.d.c_2 writer, Object object) throws IOException {
        // A null item never reaches the item's write method.
        if (object == null) {
            writer.h();
            return;
        }
        ((MidiAdjustmentsViewModel.ItemSlots.Item)object).write(this.gson, writer, this.typeResolver);
    }

    @Override
    public final Object a(com.google.b.d.a_2 reader) throws IOException {
        // A NULL token gives a null result without creating an Item.
        if (reader.f() == com.google.b.d.b_2.NULL) {
            reader.n();
            return null;
        }
        MidiAdjustmentsViewModel.ItemSlots.Item item = new MidiAdjustmentsViewModel.ItemSlots.Item();
        item.read(this.gson, reader, this.fieldBinder);
        return item;
    }
}
