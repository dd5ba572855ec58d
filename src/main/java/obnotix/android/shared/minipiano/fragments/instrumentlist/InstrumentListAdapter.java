/*
 * Builds an expandable list of instruments from four parallel resource arrays and previews the
 * selected instrument on the native sampler. The constructor fills one row list per group; findRow
 * and groupOf locate rows; setSelected moves the check mark that getChildView draws.
 * onMixButtonClicked stops any running preview, loads the instrument on its own channel and holds
 * a chord. stopPlayback releases that chord, and previewPlaying keeps the two methods in step.
 */
package obnotix.android.shared.minipiano.fragments.instrumentlist;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nativesampler.NativeSampler;
import obnotix.android.shared.minipiano.R;

/**
 * The instruments (resources instrument_names / instrument_ids / instrument_group_of) grouped
 * under instrument_groups, with the selected one checked. The mix button plays a chord of the
 * selected instrument on a preview channel of the sampler until stopPlayback.
 */
public class InstrumentListAdapter extends BaseExpandableListAdapter {

    /** The sampler channel of previews; 0 and 1 are the piano's two instruments. */
    private static final int PREVIEW_CHANNEL = 2;
    /**
     * The MIDI notes of a C major triad on middle C: C, E and G.
     */
    private static final int[] PREVIEW_CHORD = {60, 64, 67};

    private final Activity activity;
    private final List<CharSequence> groups = new ArrayList<>();
    private final List<List<InstrumentRow>> children = new ArrayList<>();
    private InstrumentRow selected;
    /**
     * True only between a mix click and the next stopPlayback, so each chord is released once.
     */
    private boolean previewPlaying;

    public InstrumentListAdapter(Activity activity, int selectedInstrumentId) {
        this.activity = activity;
        Resources res = activity.getResources();
        for (String group : res.getStringArray(R.array.instrument_groups)) {
            groups.add(group);
            children.add(new ArrayList<>());
        }
        String[] names = res.getStringArray(R.array.instrument_names);
        int[] ids = res.getIntArray(R.array.instrument_ids);
        int[] groupOf = res.getIntArray(R.array.instrument_group_of);
        // names, ids and groupOf are read at the same index. A groupOf[i] of 2 puts row i in the
        // third group, with that group's name as its subtitle. A group index outside
        // instrument_groups, or an array shorter than names, throws.
        for (int i = 0; i < names.length; i++) {
            children.get(groupOf[i]).add(new InstrumentRow(names[i], groups.get(groupOf[i]), ids[i]));
        }
        // Null when the id is not listed; then no row is checked and the mix button does nothing.
        selected = findRow(selectedInstrumentId);
    }

    /** The row of an instrument id, or null when the list has no such instrument. */
    public InstrumentRow findRow(int id) {
        for (List<InstrumentRow> rows : children) {
            for (InstrumentRow row : rows) {
                if (row.value == id) return row;
            }
        }
        return null;
    }

    /**
     * contains relies on equals, which InstrumentRow does not override, so this matches the very
     * row object. It returns -1 when the row is not in the list.
     */
    public int groupOf(InstrumentRow row) {
        for (int group = 0; group < children.size(); group++) {
            if (children.get(group).contains(row)) return group;
        }
        return -1;
    }

    /**
     * The check marks change only when the list next redraws its rows, because this method does
     * not call notifyDataSetChanged.
     */
    public void setSelected(InstrumentRow row) {
        selected = row;
    }

    public void onMixButtonClicked() {
        if (selected == null) return;
        // Releasing the previous chord first keeps a second click from leaving the old notes held
        // under the new instrument.
        stopPlayback();
        NativeSampler sampler = NativeSampler.getInstance(activity);
        sampler.loadInstrument(PREVIEW_CHANNEL, selected.value);
        for (int note : PREVIEW_CHORD) sampler.noteOn(PREVIEW_CHANNEL, note, 100);
        previewPlaying = true;
    }

    public void stopPlayback() {
        if (!previewPlaying) return;
        NativeSampler sampler = NativeSampler.getInstance(activity);
        for (int note : PREVIEW_CHORD) sampler.noteOff(PREVIEW_CHANNEL, note);
        previewPlaying = false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are instrument ids, so hasStableIds holds only while each id appears once in
        // the list.
        return children.get(groupPosition).get(childPosition).value;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast holds because the platform's
        // simple_expandable_list_item_1 is a single TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        InstrumentRow row = children.get(groupPosition).get(childPosition);
        view.setText(row.title);
        // Rows are compared by reference, so only the row object that was found or set as selected
        // is checked.
        view.setChecked(row == selected);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
