/*
 * Shows a picker list of tuning labels and a switch for custom tuning, and keeps the
 * PianoPreferences tuning frequency and the picker in step. When the picker centres an item, that
 * item's getValueIndex is written to the preferences and the description is refreshed; a label
 * selected in the adapter goes through FragmentTuningListener to onTuningChanged, which
 * smooth-scrolls the picker to it. Resuming, refreshing and toggling the switch each post a jump
 * back to the stored frequency. The description is built from the stored frequency, not from the
 * scroll target. Views are bound in onCreateView, which must run before any other instance method
 * touches them.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.TuningSelectionFragmentBinding;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;
import obnotix.android.shared.minipiano.visualisation.PickerLayoutManager;
import obnotix.android.shared.text.MusicSymbols;
import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;

public final class TuningSelectionFragment extends Fragment {
    /**
     * Resolved from Koin on the first getValue and cached; SYNCHRONIZED mode lets only one thread
     * run the lookup.
     */
    private final kotlin.Lazy preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PreferencesLazyInitializer(this));
    /**
     * Null until onCreateView runs; refreshTuning checks for this, while the other methods assume
     * the views exist.
     */
    private TuningLabelAdapter labelAdapter;
    private AutoPaddingRecyclerView recyclerView;
    private PickerLayoutManager layoutManager;
    private TextView description;
    private ViewGroup toggleRow;
    private ViewGroup detailContainer;
    private SwitchCompat tuningSwitch;

    /**
     * A selected label animates the picker to its value; the stored frequency is not written here
     * but by onPickerItemSelected.
     */
    public static final void onTuningChanged(TuningSelectionFragment fragment, int frequency) {
        fragment.scrollToTuning(frequency, true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "");
        TuningSelectionFragmentBinding tuningSelectionFragmentBinding = TuningSelectionFragmentBinding.inflate(layoutInflater, viewGroup);
        Intrinsics.checkNotNullExpressionValue(tuningSelectionFragmentBinding, "");
        AutoPaddingRecyclerView autoPaddingRecyclerView = tuningSelectionFragmentBinding.recyclerView;
        this.recyclerView = autoPaddingRecyclerView;
        TextView textView = tuningSelectionFragmentBinding.labelText;
        this.description = textView;
        ViewGroup headerLayout = tuningSelectionFragmentBinding.headerLayout;
        this.toggleRow = headerLayout;
        ViewGroup footerLayout = tuningSelectionFragmentBinding.footerLayout;
        this.detailContainer = footerLayout;
        SwitchCompat switchCompat = tuningSelectionFragmentBinding.toggleSwitch;
        this.tuningSwitch = switchCompat;
        // Attached before the setChecked call at the end, so if that call changes the switch
        // state, onSwitchChanged runs and sets the footer's visibility.
        switchCompat.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(this, button, checked));
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "");
        TuningSelectionListener tuningSelectionListener = new FragmentTuningListener(this);
        // Selections from the adapter come back through FragmentTuningListener to onTuningChanged.
        TuningLabelAdapter tuningLabelAdapter = new TuningLabelAdapter(context, tuningSelectionListener);
        this.labelAdapter = tuningLabelAdapter;
        this.recyclerView.setAdapter(this.labelAdapter);
        this.recyclerView.setClipToPadding(false);
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this.getContext());
        this.layoutManager = pickerLayoutManager;
        // Scaling, fading and centre snapping are switched on before the manager is attached to
        // the list.
        pickerLayoutManager.enableScaleDown();
        this.layoutManager.enableAlphaFade();
        this.layoutManager.enableCenterSnap();
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Each time the layout manager centres an item, its value is saved as the tuning
        // frequency.
        this.layoutManager.setOnItemCenteredListener(position -> onPickerItemSelected(this, position));
        // Settles scrolls on the item nearest the centre.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this.recyclerView);
        // A click anywhere on the header row flips the switch, which then runs onSwitchChanged.
        this.toggleRow.setOnClickListener(view -> onToggleRowClicked(this, view));
        // The switch starts on whenever the stored frequency differs from 440: 442 turns it on,
        // and 440 leaves it off.
        this.tuningSwitch.setChecked(((PianoPreferences)this.preferences.getValue()).getTuningFrequency() != 440);
        return tuningSelectionFragmentBinding.getRootLayout();
    }

    /**
     * Switching off overwrites the stored frequency with 440 before the picker re-centres.
     */
    private static final void onSwitchChanged(TuningSelectionFragment tuningSelectionFragment, CompoundButton compoundButton, boolean checked) {
        // The footer is shown only while the switch is on and is GONE, taking no layout space,
        // when it is off.
        tuningSelectionFragment.detailContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
        // Turning custom tuning off falls back to standard pitch
        if (!checked) {
            ((PianoPreferences)tuningSelectionFragment.preferences.getValue()).setTuningFrequency(440);
        }
        // Posted so the jump to the stored frequency, which may be the 440 just written, runs
        // after this callback returns.
        tuningSelectionFragment.recyclerView.post(() -> scrollToSavedTuning(tuningSelectionFragment));
    }

    private static final void onToggleRowClicked(TuningSelectionFragment tuningSelectionFragment, View view) {
        tuningSelectionFragment.tuningSwitch.toggle();
    }

    /**
     * Reloads the adapter's labels and then re-centres on the stored frequency; does nothing if
     * called before onCreateView has created the adapter.
     */
    public final void refreshTuning() {
        if (this.labelAdapter != null) {
            this.labelAdapter.refresh();
            this.recyclerView.post(() -> scrollToSavedTuning(this));
        }
    }

    private final void scrollToTuning(int frequency, boolean animate) {
        int position;
        // An unknown frequency falls back to the position the adapter reports for 0, and that
        // result is used as it is.
        if ((position = this.labelAdapter.findPosition(frequency)) == -1) {
            position = this.labelAdapter.findPosition(0);
        }
        Context context = this.getContext();
        // Once the fragment has no context, it returns without scrolling or updating the
        // description.
        if (context == null) {
            return;
        }
        // Only onTuningChanged passes true; scrollToSavedTuning always jumps without animation.
        if (animate) {
            Context context3 = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context3, "");
            RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(context3);
            scroller.setTargetPosition(position);
            this.layoutManager.startSmoothScroll(scroller);
        } else {
            // Offset by half of the two dimensions so the item lands centered
            int offset = - (int)((context.getResources().getDimension(R.dimen.tuning_picker_item_height) + context.getResources().getDimension(R.dimen.tuning_picker_item_spacing)) / 2.0f);
            // For example, an item height of 60px plus spacing of 20px gives -(80 / 2) = -40px;
            // the halving is done in float before the cast to int.
            this.layoutManager.scrollToPositionWithOffset(position, offset);
        }
        this.updateDescription();
    }

    /**
     * Reads the frequency when it runs, so posted calls see any value written after they were
     * queued.
     */
    private static final void scrollToSavedTuning(TuningSelectionFragment tuningSelectionFragment) {
        tuningSelectionFragment.scrollToTuning(((PianoPreferences)tuningSelectionFragment.preferences.getValue()).getTuningFrequency(), false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted so the jump happens after onResume returns and uses whatever frequency is stored
        // by then.
        this.recyclerView.post(() -> scrollToSavedTuning(this));
    }

    private static final void onPickerItemSelected(TuningSelectionFragment tuningSelectionFragment, int position) {
        // The centred item's getValueIndex becomes the stored tuning frequency, which
        // updateDescription then reads back.
        int frequency = tuningSelectionFragment.labelAdapter.getItem(position).getValueIndex();
        ((PianoPreferences)tuningSelectionFragment.preferences.getValue()).setTuningFrequency(frequency);
        tuningSelectionFragment.updateDescription();
    }

    private final void updateDescription() {
        int frequency = ((PianoPreferences)this.preferences.getValue()).getTuningFrequency();
        // Made visible on every update, whatever the switch state.
        this.description.setVisibility(View.VISIBLE);
        // Uses the same fallback to the position for 0 as scrollToTuning when the stored frequency
        // has no label.
        int position = this.labelAdapter.findPosition(frequency);
        if (position == -1) {
            position = this.labelAdapter.findPosition(0);
        }
        TuningLabel tuningLabel = this.labelAdapter.getItem(position);
        LocalizedOption localizedOption = ((PianoPreferences)this.preferences.getValue()).localizedOption();
        Object noteName = Note.of("A").format(localizedOption, Boolean.TRUE);
        // Builds text of the form "<A in the user's note naming> = <label>", then applies music
        // symbol spans for display.
        String string = String.format("%s = %s", noteName, tuningLabel.getLabel());
        Intrinsics.checkNotNullExpressionValue(string, "");
        CharSequence charSequence = MusicSymbols.withSymbolSpans(this.getContext(), string);
        this.description.setText(charSequence);
    }
}
