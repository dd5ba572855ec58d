/*
 * Gson TypeAdapter for MidiAdjustmentStore.MidiAdjustmentStorage: JSON null is written and read
 * directly, and any other value is delegated to the storage object's own write and read methods,
 * using this adapter's Gson instance and constructor objects.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import com.google.gson.TypeAdapter;

import java.io.IOException;

public final class SettingsEntryAdapter
extends TypeAdapter
implements c.a.a.f {
    private com.google.gson.Gson gson;
    private c.a.a.b_2 fieldBinder;
    private c.a.a.d_2 typeResolver;

    public SettingsEntryAdapter(com.google.gson.Gson gson, c.a.a.b_2 fieldBinder, c.a.a.d_2 typeResolver) {
        this.gson = gson;
        this.fieldBinder = fieldBinder;
        this.typeResolver = typeResolver;
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter writer, Object object) throws IOException {
        // A non-null value that is not a MidiAdjustmentStorage fails with ClassCastException.
        if (object == null) {
            writer.nullValue();
            return;
        }
        ((MidiAdjustmentStore.MidiAdjustmentStorage)object).write(this.gson, writer, this.typeResolver);
    }

    @Override
    public final Object read(com.google.gson.stream.JsonReader reader) throws IOException {
        if (reader.peek() == com.google.gson.stream.JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Each non-null read creates a fresh storage object and lets it fill itself from the
        // reader.
        MidiAdjustmentStore.MidiAdjustmentStorage storage = new MidiAdjustmentStore.MidiAdjustmentStorage();
        storage.read(this.gson, reader, this.fieldBinder);
        return storage;
    }
}
