/*
 * Lists transpose choices from -24 to +24 semitones in a RecyclerView, 49 rows in all. Each row
 * pairs the semitone count with the name of the note reached by transposing C4 by that amount,
 * formatted with music symbol spans. buildItems fills the list at construction and again on
 * refreshItems. A tap on a row passes that row's TransposeLabel to the SettingChangeListener.
 * indexOfSemitone maps a semitone value back to its row.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.text.MusicSymbols;
import obnotix.android.shared.visualpiano.NoteLabelStyle;
import obnotix.apollo.base.Accidental;
import obnotix.apollo.base.Note;

public final class TransposeLabelAdapter
        extends RecyclerView.Adapter<TransposeLabelAdapter.TransposeLabelViewHolder> {

    private final Context context;
    private final SettingChangeListener listener;

    /**
     * Ordered by semitone, so a row's index is semitone + 24.
     */
    private List<TransposeLabel> items;

    public TransposeLabelAdapter(Context context, SettingChangeListener settingChangeListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(settingChangeListener, "");
        this.context = context;
        this.listener = settingChangeListener;
        items = buildItems();
    }

    public final Context getContext() {
        return context;
    }

    public final void onBindViewHolder(TransposeLabelViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "");
        viewHolder.bind(items.get(position));
    }

    public final TransposeLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "");
        final var itemView =
                LayoutInflater.from(this.context).inflate(R.layout.Q, parent, false);
        return new TransposeLabelViewHolder(
                this.context,
                itemView,
                listener
        );
    }

    public final void refreshItems() {
        // Every label is rebuilt from scratch, so notifyDataSetChanged rebinds all rows rather
        // than specific ones.
        this.items = buildItems();
        this.notifyDataSetChanged();
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final TransposeLabel getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Linear scan over the items: -24 gives 0, 0 gives 24, 24 gives 48, and any value outside that
     * range gives -1.
     */
    public final int indexOfSemitone(int semitone) {
        var index = 0;
        for (TransposeLabel item: this.items) {
            if (item.getValue() == semitone) {
                return index;
            } else {
                index++;
            }
        }
        return -1;
    }

    private List<TransposeLabel> buildItems() {

        // Build formatters
        List<Note> formatters = new ArrayList();
        // Kept parallel to formatters, so the same index gives a note and its semitone offset.
        List<Integer> transposes = new ArrayList();

        Note formatter = Note.parse("C4");

        // Adds the 24 notes below C4, from -24 up to -1, before C4 itself.
        for (int i = -24; i < 0; i++) {
            Note localizedOptionFormatter = formatter.transpose(i,
                    CollectionsKt.listOf(new Accidental[]{Accidental.NATURAL, Accidental.SHARP}));
            Intrinsics.checkNotNullExpressionValue(localizedOptionFormatter, "");
            formatters.add(localizedOptionFormatter);
            transposes.add(i);
        }
        Intrinsics.checkNotNull(formatter);
        formatters.add(formatter);
        transposes.add(0);
        // Adds the 24 notes above C4, giving 24 + 1 + 24 = 49 entries.
        for (int i = 1; i < 25; i++) {
            Note localizedOptionFormatter = formatter.transpose(i,
                    CollectionsKt.listOf(new Accidental[]{Accidental.NATURAL, Accidental.SHARP}));
            Intrinsics.checkNotNullExpressionValue(localizedOptionFormatter, "");
            formatters.add(localizedOptionFormatter);
            transposes.add(i);
        }

        // Then format the labels,
        List<TransposeLabel> labels = new ArrayList();

        // Walks transposes in step with formatters so each label gets its own semitone value.
        int counter = 0;
        for (Note form: formatters) {
            Integer transpose = transposes.get(counter);
            CharSequence label = formatNoteLabel(form);
            labels.add(new TransposeLabel(label, transpose));

            counter++;
        }

        return labels;
    }

    private CharSequence formatNoteLabel(Note localizedOptionFormatter) {
        Intrinsics.checkNotNullParameter(localizedOptionFormatter, "");
        String valueStr = localizedOptionFormatter.format(NoteLabelStyle.STANDARD, Boolean.TRUE);
        Intrinsics.checkNotNull(valueStr);
        // Accidental characters in the formatted name are replaced with symbols before spans are
        // applied for display.
        valueStr = MusicSymbols.toAccidentals(valueStr, true);
        return MusicSymbols.withSymbolSpans(this.context, valueStr);
    }

    public static final class TransposeLabelViewHolder extends RecyclerView.ViewHolder
    {
        private final Context context;
        private final SettingChangeListener listener;

        private final TextView valueView;
        private final TextView nameView;

        public final Context getContext() {
            return context;
        }

        public TransposeLabelViewHolder(Context context, View itemView, SettingChangeListener settingChangeListener) {
            super(itemView);
            Intrinsics.checkNotNullParameter(context, "");
            Intrinsics.checkNotNullParameter(itemView, "");
            Intrinsics.checkNotNullParameter(settingChangeListener, "");
            this.context = context;
            this.listener = settingChangeListener;

            View view = itemView.findViewById(R.id.cq);
            Intrinsics.checkNotNullExpressionValue(view, "");
            this.valueView = (TextView)view;

            view = itemView.findViewById(R.id.q);
            Intrinsics.checkNotNullExpressionValue(view, "");
            this.nameView = (TextView)view;
        }

        public final void bind(TransposeLabel transposeLabel) {
            Intrinsics.checkNotNullParameter(transposeLabel, "");
            // Shows the raw signed number, e.g. "-3" or "12"; String.valueOf adds no plus sign.
            valueView.setText(String.valueOf(transposeLabel.getValue()));
            nameView.setText(transposeLabel.getLabel());

            // The untransposed row is bold; every other row resets to the default typeface, since
            // a recycled view may still be bold from an earlier bind.
            if (transposeLabel.getValue() == 0) {
                valueView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                valueView.setTypeface(Typeface.DEFAULT);
            }

            // The listener is replaced on each bind and captures the current label, so a recycled
            // view reports the item it now shows.
            itemView.setOnClickListener((v) -> {
                listener.onSettingChanged(transposeLabel);
            });
        }
    }
}
