/*
 * Shows an expandable list of instruments for one slot, primary or secondary, and stores the
 * user's pick for that slot in PianoPreferences. newInstance puts the slot into the fragment
 * arguments, onCreate reads it back, and onCreateView uses it to build the list, the header
 * showing the current choice, and the feedback prompt, which is wired up only for the primary
 * slot. A tap or long press on a child row goes through onInstrumentSelected, which saves the id,
 * updates the adapter and header, may reload the audio engine, and shows a toast. onPause stops
 * any preview the adapter is playing.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.audio.AudioEngine;
import obnotix.android.shared.minipiano.fragments.instrumentlist.InstrumentListAdapter;
import obnotix.android.shared.minipiano.fragments.instrumentlist.InstrumentRow;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.minipiano.midi.control.MidiController;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.ratings.RatingHelper;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.ReviewPrompt;
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker;

public class InstrumentSettingsFragment extends BaseSettingsFragment {

    /**
     * Key that newInstance writes and onCreate reads, so both must use this same string.
     */
    private static String instrumentTypeKey = "instrumentType";

    /**
     * Stores the slot by its enum name() so that InstrumentType.valueOf can restore it in
     * onCreate; the fragment must be created here, not through the bare constructor, or it has no
     * arguments.
     */
    public static InstrumentSettingsFragment newInstance(InstrumentType instrumentType) {
        Bundle args = new Bundle();
        args.putString(instrumentTypeKey, instrumentType.name());
        InstrumentSettingsFragment f = new InstrumentSettingsFragment();
        f.setArguments(args);
        return f;
    }

    public enum InstrumentType {
        PRIMARY,
        SECONDARY
    }

    @Override
    public final String getScreenName() {
        // instrumentType is only set in onCreate, so calling this earlier throws a
        // NullPointerException.
        return "InstrumentSettings: " + instrumentType.name();
    }

    private InstrumentType instrumentType;

    /**
     * Resolved from Koin when the fragment object is constructed, before any lifecycle callback
     * runs.
     */
    private PianoPreferences instrumentPreferences = KoinJavaComponent.get(PianoPreferences.class);
    private ReviewPrompt analytics = KoinJavaComponent.get(ReviewPrompt.class);

    private TextView titleView;
    private TextView subtitleView;
    private DefaultLayoutPromptView promptView;

    private ExpandableListView listView;
    private InstrumentListAdapter instrumentAdapter;

    @Override
    public final ScrollView getScrollView() {
        return null;
    }

    public InstrumentSettingsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws if the arguments are missing or hold a name that matches no InstrumentType
        // constant.
        instrumentType = InstrumentType.valueOf(getArguments().getString(instrumentTypeKey));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.D, container, false);
        listView = v.findViewById(R.id.bt);
        listView.setTag(instrumentType);

        // Inflated with the list as parent only for layout parameters and not attached; it is
        // added as a list header further down, before the adapter is set.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.E, listView, false);
        titleView = headerView.findViewById(R.id.bs);
        subtitleView = headerView.findViewById(R.id.br);
        // The prompt view comes from the fragment root, not from the list header.
        promptView = v.findViewById(R.id.aZ);

        if (instrumentType == InstrumentType.PRIMARY) {
            // savedInstanceState is null only on first creation, so after a re-creation such as a
            // rotation the listener is not added and the prompt is not requested again.
            boolean freshStart = savedInstanceState == null;
            if (freshStart) {
                try {
                    promptView.addPromptEventListener(new com.github.stkent.amplify.tracking.interfaces.IEventListener() {
                        @Override
                        public final void notifyEventTriggered(com.github.stkent.amplify.tracking.interfaces.IEvent event) {
                            // Maps each prompt event to a category and action pair, e.g.
                            // USER_DECLINED_CRITICAL_FEEDBACK gives "decline_feedback" and
                            // "critical"; any other event leaves both null and nothing is tracked.
                            String eventCategory = null;
                            String eventAction = null;

                            if (event == com.github.stkent.amplify.tracking.PromptViewEvent.PROMPT_SHOWN) {
                                eventCategory = "prompt";
                                eventAction = "shown";
                            }

                            else if (event == com.github.stkent.amplify.tracking.PromptInteractionEvent.USER_INDICATED_CRITICAL_OPINION) {
                                eventCategory = "choice";
                                eventAction = "critical";
                            }

                            else if (event == com.github.stkent.amplify.tracking.PromptInteractionEvent.USER_INDICATED_POSITIVE_OPINION) {
                                eventCategory = "choice";
                                eventAction = "positive";
                            }

                            else if (event == com.github.stkent.amplify.tracking.PromptInteractionEvent.USER_DECLINED_CRITICAL_FEEDBACK) {
                                eventCategory = "decline_feedback";
                                eventAction = "critical";
                            }

                            else if (event == com.github.stkent.amplify.tracking.PromptInteractionEvent.USER_DECLINED_POSITIVE_FEEDBACK) {
                                eventCategory = "decline_feedback";
                                eventAction = "positive";
                            }

                            else if (event == com.github.stkent.amplify.tracking.PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK) {
                                eventCategory = "intents_feedback";
                                eventAction = "critical";
                            }

                            else if (event == com.github.stkent.amplify.tracking.PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK) {
                                eventCategory = "intents_feedback";
                                eventAction = "positive";
                            }

                            if (eventCategory != null && eventAction != null) {
                                KoinJavaComponent.<AnalyticsTracker>get(AnalyticsTracker.class).trackEvent(
                                        "FeedbackPrompt",
                                        eventCategory,
                                        eventAction
                                );
                            }
                        }
                    });

                    // The Amplify shared instance is asked to show the prompt only when
                    // RatingHelper has not disabled it; promptIfReady then applies its own
                    // conditions.
                    if (!new RatingHelper(getActivity()).isPromptDisabled()) com.github.stkent.amplify.tracking.Amplify.getSharedInstance().promptIfReady(promptView);
                }
                catch (Exception e) {
                    // A failure here is reported and swallowed, so list setup below still runs.
                    AnalyticsLog.reportException(e);
                }
            }
        }

        else {
            promptView.setVisibility(View.GONE);
        }

        listView.addHeaderView(headerView);
        // The adapter gets the stored instrument id of this fragment's slot.
        instrumentAdapter = new InstrumentListAdapter(
                getActivity(),
                instrumentType == InstrumentType.PRIMARY
                    ? instrumentPreferences.getPrimaryInstrument()
                    : instrumentPreferences.getSecondaryInstrument());
        listView.setAdapter(instrumentAdapter);
        // Passing null removes the default expand or collapse arrow on group rows.
        listView.setGroupIndicator(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                    int groupPosition, int childPosition, long id) {
                onInstrumentSelected(groupPosition, childPosition);
                // Returning true marks the click as handled.
                return true;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                // The position counts the header row, so it is converted to a packed group and
                // child position; for the header or a group row the type is not CHILD, and false
                // is returned so the long press is not consumed.
                long pos = ((ExpandableListView)adapterView).getExpandableListPosition(position);
                int packedType = ExpandableListView.getPackedPositionType(pos);
                if (packedType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int group = ExpandableListView.getPackedPositionGroup(pos);
                    int child = ExpandableListView.getPackedPositionChild(pos);
                    onInstrumentSelected(group, child);
                    // Unlike a tap, a long press also closes the hosting activity once the choice
                    // is saved.
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        View mixView = headerView.findViewById(R.id.bu);
        mixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instrumentAdapter.onMixButtonClicked();
            }
        });

        // Looks up the row for the stored id; when none matches, the header keeps its layout text
        // and no group is expanded.
        InstrumentRow selectedInstrument = instrumentAdapter.findRow(
                instrumentType == InstrumentType.PRIMARY
                    ? instrumentPreferences.getPrimaryInstrument()
                    : instrumentPreferences.getSecondaryInstrument());

        if (selectedInstrument != null) {
            titleView.setText(selectedInstrument.title);
            subtitleView.setText(selectedInstrument.subtitle);
            // The group holding the current instrument is expanded and scrolled to, so the
            // selection is visible when the screen opens.
            int selectedGroup = instrumentAdapter.groupOf(selectedInstrument);
            listView.expandGroup(selectedGroup);
            listView.setSelection(selectedGroup);
        }

        return v;
    }

    private void onInstrumentSelected(int groupPosition, int childPosition) {
        // Any preview sound is stopped before the selection changes.
        instrumentAdapter.stopPlayback();

        InstrumentRow instrument = (InstrumentRow)
                instrumentAdapter.getChild(groupPosition, childPosition);
        // This id is what gets persisted for the slot.
        int instrumentId = instrument.value;

        if (instrumentType == InstrumentType.PRIMARY) {
            instrumentPreferences.setPrimaryInstrument(instrumentId);
        } else {
            instrumentPreferences.setSecondaryInstrument(instrumentId);
        }

        instrumentAdapter.setSelected(instrument);
        // Redraws the visible rows so the old row loses its selected look and the new row gains
        // it.
        listView.invalidateViews();

        titleView.setText(instrument.title);
        subtitleView.setText(instrument.subtitle);

        MidiController midiController = KoinJavaComponent.get(MidiController.class);
        // Instruments are reloaded only when the MIDI controller is present and MIDI is enabled.
        if (midiController != null && midiController.isMidiEnabled()) {
            KoinJavaComponent.<AudioEngine>get(AudioEngine.class).reloadInstruments();
        }

        // Reads back the id just stored for this slot, which equals instrumentId.
        ToastHelper.showInstrument(
                this.requireContext(),
                instrumentType == InstrumentType.PRIMARY
                        ? instrumentPreferences.getPrimaryInstrument()
                        : instrumentPreferences.getSecondaryInstrument());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is only created in onCreateView, so it can still be null here if no view was
        // ever built.
        if (instrumentAdapter != null) instrumentAdapter.stopPlayback();
    }
}
