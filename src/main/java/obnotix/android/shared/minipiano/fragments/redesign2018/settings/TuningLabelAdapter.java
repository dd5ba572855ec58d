/*
 * RecyclerView adapter listing reference-pitch choices, with one TuningLabel for each integer
 * frequency from 420 to 460 Hz inclusive (41 entries), each text taken from a string resource. The
 * list is built in the constructor and rebuilt by refresh, which also notifies observers so that
 * rows rebind. onCreateViewHolder inflates a row binding and hands it, together with the shared
 * listener, to TuningLabelViewHolder. Its bind method sets the text, shows the 440 entry in bold
 * and reports clicks to the listener. findPosition maps a frequency back to its list index, or
 * returns -1.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.TuningLabelItemBinding;

public final class TuningLabelAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final TuningSelectionListener listener;
    private List<TuningLabel> items;
    /**
     * Holds only the most recently inflated row binding; each view holder keeps its own.
     */
    private TuningLabelItemBinding binding;
    
    // One entry per reference pitch from 420 to 460 Hz
    private List<TuningLabel> buildItems() {
        ArrayList labels = new ArrayList();
        // IntRange includes both ends, so 460 gets an entry too.
        Iterator frequencies = new kotlin.ranges.IntRange(420, 460).iterator();
        while (frequencies.hasNext())
        {
            int frequency = ((IntIterator)frequencies).nextInt();
            // The frequency is the single format argument of the label resource.
            String label = this.context.getString(R.string.dH, new Object[]{frequency});
            Intrinsics.checkNotNullExpressionValue(label, "");
            labels.add(new TuningLabel(label, frequency));
        }
        return labels;
    }

    public final Context getContext() {
        return this.context;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        TuningLabelViewHolder localViewHolder = (TuningLabelViewHolder)viewHolder;
        Intrinsics.checkNotNullParameter(localViewHolder, "");
        localViewHolder.bind(this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        Intrinsics.checkNotNullParameter(viewGroup, "");
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
        this.binding = TuningLabelItemBinding.inflate(localLayoutInflater, viewGroup);
        return new TuningLabelViewHolder(this.context, this.binding, this.listener);
    }
    
    public final void refresh()
    {
        // Rebuilds every label from resources, then signals a full data change so all visible rows
        // rebind.
        this.items = this.buildItems();
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    public final TuningLabel getItem(int position)
    {
        return this.items.get(position);
    }
    
    public final int findPosition(int value)
    {
        // Linear scan that returns the first matching index; for example, 440 is at index 20 (440
        // - 420), and any value outside 420–460 gives -1.
        int position = 0;
        for (TuningLabel localTuningLabel : this.items)
        {
            if (localTuningLabel.getValue() == value)
            {
                return position;
            }
            position++;
        }
        return -1;
    }
    
    public TuningLabelAdapter(Context context,TuningSelectionListener listener)
    {
        super();
        this.context = context;
        this.listener = listener;
        // Items are built eagerly, so getItemCount and getItem work before any refresh.
        this.items = this.buildItems();
    }
    
    public final static class TuningLabelViewHolder
            extends RecyclerView.ViewHolder
    {
        private final Context context;
        private final TuningLabelItemBinding binding;
        private final TuningSelectionListener tuningSelectionListener;
        public TuningLabelViewHolder(Context ctx,TuningLabelItemBinding binding,TuningSelectionListener listener){
            super(binding.getRootLayout());
            this.context=ctx;
            this.binding=binding;
            this.tuningSelectionListener=listener;
        }
        public final Context getContext(){
            return context;
        }
        public final void bind(TuningLabel label){
            Intrinsics.checkNotNullParameter(label, "");
            binding.labelText.setText(label.getLabel());
            // The standard 440 Hz pitch is shown in bold
            if(label.getValue()==440){
                binding.labelText.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                binding.labelText.setTypeface(Typeface.DEFAULT);
            }
            // The click listener is set again on every bind, so a recycled row always reports the
            // label it currently shows.
            itemView.setOnClickListener((l)->
                    tuningSelectionListener.onItemSelected(label)
            );
        }
    }
}
