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

/**
 * Settings screen for the reference pitch. A switch turns custom tuning on or off, and a snapping
 * picker chooses the frequency stored in PianoPreferences.
 */
public final class TuningSelectionFragment extends Fragment {
    /**
     * Preferences are looked up through PreferencesLazyInitializer on the first getValue(), not
     * when the fragment is constructed.
     */
    private final kotlin.Lazy preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PreferencesLazyInitializer(this));
    private TuningLabelAdapter labelAdapter;
    private AutoPaddingRecyclerView recyclerView;
    private PickerLayoutManager layoutManager;
    private TextView description;
    private ViewGroup toggleRow;
    private ViewGroup detailContainer;
    private SwitchCompat tuningSwitch;

    /**
     * Entry point for FragmentTuningListener: a tapped label scrolls the picker to that frequency
     * with animation.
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
        Intrinsics.checkNotNullParameter(autoPaddingRecyclerView, "");
        this.recyclerView = autoPaddingRecyclerView;
        TextView textView = tuningSelectionFragmentBinding.labelText;
        Intrinsics.checkNotNullParameter(textView, "");
        this.description = textView;
        ViewGroup headerLayout = tuningSelectionFragmentBinding.headerLayout;
        Intrinsics.checkNotNullParameter(headerLayout, "");
        this.toggleRow = headerLayout;
        ViewGroup footerLayout = tuningSelectionFragmentBinding.footerLayout;
        Intrinsics.checkNotNullParameter(footerLayout, "");
        this.detailContainer = footerLayout;
        SwitchCompat switchCompat = tuningSelectionFragmentBinding.toggleSwitch;
        Intrinsics.checkNotNullParameter(switchCompat, "");
        this.tuningSwitch = switchCompat;
        if (switchCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            switchCompat = null;
        }
        // The listener is set before the initial setChecked further down. If that call changes the
        // switch state, onSwitchChanged runs and sets the detail container's visibility.
        switchCompat.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(this, button, checked));
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "");
        TuningSelectionListener tuningSelectionListener = new FragmentTuningListener(this);
        TuningLabelAdapter tuningLabelAdapter = new TuningLabelAdapter(context, tuningSelectionListener);
        Intrinsics.checkNotNullParameter(tuningLabelAdapter, "");
        this.labelAdapter = tuningLabelAdapter;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            recyclerView = null;
        }
        TuningLabelAdapter tuningLabelAdapter2 = this.labelAdapter;
        if (tuningLabelAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            tuningLabelAdapter2 = null;
        }
        recyclerView.setAdapter(tuningLabelAdapter2);
        AutoPaddingRecyclerView autoPaddingRecyclerView2 = this.recyclerView;
        if (autoPaddingRecyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            autoPaddingRecyclerView2 = null;
        }
        // With clipping off, items are still drawn inside the padding, so they stay visible while
        // scrolling toward the centre.
        autoPaddingRecyclerView2.setClipToPadding(false);
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this.getContext());
        Intrinsics.checkNotNullParameter(pickerLayoutManager, "");
        this.layoutManager = pickerLayoutManager;
        pickerLayoutManager.enableScaleDown();
        PickerLayoutManager pickerLayoutManager3 = this.layoutManager;
        if (pickerLayoutManager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            pickerLayoutManager3 = null;
        }
        pickerLayoutManager3.enableAlphaFade();
        PickerLayoutManager pickerLayoutManager4 = this.layoutManager;
        if (pickerLayoutManager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            pickerLayoutManager4 = null;
        }
        pickerLayoutManager4.enableCenterSnap();
        AutoPaddingRecyclerView autoPaddingRecyclerView3 = this.recyclerView;
        if (autoPaddingRecyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            autoPaddingRecyclerView3 = null;
        }
        PickerLayoutManager pickerLayoutManager5 = this.layoutManager;
        if (pickerLayoutManager5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            pickerLayoutManager5 = null;
        }
        autoPaddingRecyclerView3.setLayoutManager(pickerLayoutManager5);
        PickerLayoutManager pickerLayoutManager6 = this.layoutManager;
        if (pickerLayoutManager6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            pickerLayoutManager6 = null;
        }
        // Every snapped item becomes the saved frequency, so scrolling alone changes the
        // preference.
        pickerLayoutManager6.setOnItemCenteredListener(position -> onPickerItemSelected(this, position));
        // Scrolling always settles on the item nearest the centre.
        SnapHelper snapHelper = new LinearSnapHelper();
        AutoPaddingRecyclerView autoPaddingRecyclerView4 = this.recyclerView;
        if (autoPaddingRecyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            autoPaddingRecyclerView4 = null;
        }
        snapHelper.attachToRecyclerView(autoPaddingRecyclerView4);
        ViewGroup viewGroup2 = this.toggleRow;
        if (viewGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            viewGroup2 = null;
        }
        // A tap anywhere on the header row flips the switch, which then runs the same listener as
        // a direct tap.
        viewGroup2.setOnClickListener(view -> onToggleRowClicked(this, view));
        SwitchCompat switchCompat2 = this.tuningSwitch;
        if (switchCompat2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            switchCompat2 = null;
        }
        // 440 is standard pitch; any other stored frequency means custom tuning is on.
        switchCompat2.setChecked(((PianoPreferences)this.preferences.getValue()).getTuningFrequency() != 440);
        return tuningSelectionFragmentBinding.getRootLayout();
    }

    /**
     * Switching off overwrites the stored frequency with 440 before the picker re-centres.
     */
    private static final void onSwitchChanged(TuningSelectionFragment tuningSelectionFragment, CompoundButton compoundButton, boolean checked) {
        ViewGroup viewGroup = tuningSelectionFragment.detailContainer;
        AutoPaddingRecyclerView autoPaddingRecyclerView = null;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            viewGroup = null;
        }
        viewGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
        // Turning custom tuning off falls back to standard pitch
        if (!checked) {
            ((PianoPreferences)tuningSelectionFragment.preferences.getValue()).setTuningFrequency(440);
        }
        AutoPaddingRecyclerView autoPaddingRecyclerView2 = tuningSelectionFragment.recyclerView;
        if (autoPaddingRecyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        } else {
            autoPaddingRecyclerView = autoPaddingRecyclerView2;
        }
        // Posted so the scroll runs after the visibility change has been laid out.
        autoPaddingRecyclerView.post(() -> scrollToSavedTuning(tuningSelectionFragment));
    }

    private static final void onToggleRowClicked(TuningSelectionFragment tuningSelectionFragment, View view) {
        SwitchCompat switchCompat = tuningSelectionFragment.tuningSwitch;
        if (switchCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            switchCompat = null;
        }
        switchCompat.toggle();
    }

    /**
     * Does nothing until onCreateView has created the adapter. Otherwise it reloads the labels and
     * re-centres on the saved frequency after layout.
     */
    public final void refreshTuning() {
        if (this.labelAdapter != null) {
            TuningLabelAdapter tuningLabelAdapter = this.labelAdapter;
            AutoPaddingRecyclerView autoPaddingRecyclerView = null;
            if (tuningLabelAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                tuningLabelAdapter = null;
            }
            tuningLabelAdapter.refresh();
            AutoPaddingRecyclerView autoPaddingRecyclerView2 = this.recyclerView;
            if (autoPaddingRecyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
            } else {
                autoPaddingRecyclerView = autoPaddingRecyclerView2;
            }
            autoPaddingRecyclerView.post(() -> scrollToSavedTuning(this));
        }
    }

    /**
     * Centres the picker on a frequency. A value not in the list falls back to the entry found for
     * 0. Without a context, nothing scrolls and the description is not refreshed.
     */
    private final void scrollToTuning(int frequency, boolean animate) {
        int position;
        TuningLabelAdapter tuningLabelAdapter = this.labelAdapter;
        PickerLayoutManager pickerLayoutManager = null;
        if (tuningLabelAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            tuningLabelAdapter = null;
        }
        if ((position = tuningLabelAdapter.findPosition(frequency)) == -1) {
            TuningLabelAdapter tuningLabelAdapter2 = this.labelAdapter;
            if (tuningLabelAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                tuningLabelAdapter2 = null;
            }
            position = tuningLabelAdapter2.findPosition(0);
        }
        Context context = this.getContext();
        if (context == null) {
            return;
        }
        if (animate) {
            Context context3 = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context3, "");
            RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(context3);
            scroller.setTargetPosition(position);
            PickerLayoutManager pickerLayoutManager2 = this.layoutManager;
            if (pickerLayoutManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
            } else {
                pickerLayoutManager = pickerLayoutManager2;
            }
            pickerLayoutManager.startSmoothScroll(scroller);
        } else {
            // Offset by half of the two dimensions so the item lands centered
            int offset = - (int)((context.getResources().getDimension(R.dimen.tuning_picker_item_height) + context.getResources().getDimension(R.dimen.tuning_picker_item_spacing)) / 2.0f);
            // The offset is negative: for example, a 48 px item height plus 8 px spacing gives
            // -28.
            PickerLayoutManager pickerLayoutManager3 = this.layoutManager;
            if (pickerLayoutManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
            } else {
                pickerLayoutManager = pickerLayoutManager3;
            }
            pickerLayoutManager.scrollToPositionWithOffset(position, offset);
        }
        // Runs right after the scroll starts, so it shows the stored preference, not the item an
        // animated scroll is heading to.
        this.updateDescription();
    }

    /**
     * Jumps without animation to the stored frequency; only used from posted runnables.
     */
    private static final void scrollToSavedTuning(TuningSelectionFragment tuningSelectionFragment) {
        tuningSelectionFragment.scrollToTuning(((PianoPreferences)tuningSelectionFragment.preferences.getValue()).getTuningFrequency(), false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AutoPaddingRecyclerView autoPaddingRecyclerView = this.recyclerView;
        if (autoPaddingRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            autoPaddingRecyclerView = null;
        }
        // Posted so the jump happens after the list has been laid out.
        autoPaddingRecyclerView.post(() -> scrollToSavedTuning(this));
    }

    /**
     * The snapped item's getValueIndex() is what gets saved as the frequency.
     */
    private static final void onPickerItemSelected(TuningSelectionFragment tuningSelectionFragment, int position) {
        TuningLabelAdapter tuningLabelAdapter = tuningSelectionFragment.labelAdapter;
        if (tuningLabelAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            tuningLabelAdapter = null;
        }
        int frequency = tuningLabelAdapter.getItem(position).getValueIndex();
        ((PianoPreferences)tuningSelectionFragment.preferences.getValue()).setTuningFrequency(frequency);
        tuningSelectionFragment.updateDescription();
    }

    /**
     * Shows "A = <label>", with A written in the user's note-naming option. A frequency not in the
     * list uses the label found for 0, the same fallback as scrollToTuning.
     */
    private final void updateDescription() {
        int frequency = ((PianoPreferences)this.preferences.getValue()).getTuningFrequency();
        TextView textView = this.description;
        TextView textView2 = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            textView = null;
        }
        textView.setVisibility(View.VISIBLE);
        TuningLabelAdapter tuningLabelAdapter2 = this.labelAdapter;
        if (tuningLabelAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            tuningLabelAdapter2 = null;
        }
        int position = tuningLabelAdapter2.findPosition(frequency);
        if (position == -1) {
            TuningLabelAdapter tuningLabelAdapter3 = this.labelAdapter;
            if (tuningLabelAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                tuningLabelAdapter3 = null;
            }
            position = tuningLabelAdapter3.findPosition(0);
        }
        TuningLabelAdapter tuningLabelAdapter4 = this.labelAdapter;
        if (tuningLabelAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            tuningLabelAdapter4 = null;
        }
        TuningLabel tuningLabel = tuningLabelAdapter4.getItem(position);
        LocalizedOption localizedOption = ((PianoPreferences)this.preferences.getValue()).localizedOption();
        Object noteName = Note.of("A").format(localizedOption, Boolean.TRUE);
        String string = String.format("%s = %s", noteName, tuningLabel.getLabel());
        Intrinsics.checkNotNullExpressionValue(string, "");
        // The plain string is turned into text with music-symbol spans before display.
        CharSequence charSequence = MusicSymbols.withSymbolSpans(this.getContext(), string);
        TextView textView3 = this.description;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        } else {
            textView2 = textView3;
        }
        textView2.setText(charSequence);
    }
}
