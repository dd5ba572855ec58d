package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import com.google.b.w;

import java.io.IOException;

/**
 * Gson type adapter for MidiAdjustmentStorage; both directions delegate to the storage's own write
 * and read methods.
 */
public final class SettingsEntryAdapter
extends w
implements c.a.a.f {
    private com.google.b.f gson;
    private c.a.a.b_2 fieldBinder;
    private c.a.a.d_2 typeResolver;

    public SettingsEntryAdapter(com.google.b.f gson, c.a.a.b_2 fieldBinder, c.a.a.d_2 typeResolver) {
        this.gson = gson;
        this.fieldBinder = fieldBinder;
        this.typeResolver = typeResolver;
    }

    @Override
    public final void a(com.google.b.d.c_2 writer, Object object) throws IOException {
        // A null value never reaches the storage's write method.
        if (object == null) {
            writer.h();
            return;
        }
        ((MidiAdjustmentStore.MidiAdjustmentStorage)object).write(this.gson, writer, this.typeResolver);
    }

    @Override
    public final Object a(com.google.b.d.a_2 reader) throws IOException {
        // A NULL token gives a null result without creating a storage object.
        if (reader.f() == com.google.b.d.b_2.NULL) {
            reader.n();
            return null;
        }
        MidiAdjustmentStore.MidiAdjustmentStorage storage = new MidiAdjustmentStore.MidiAdjustmentStorage();
        storage.read(this.gson, reader, this.fieldBinder);
        return storage;
    }
}
