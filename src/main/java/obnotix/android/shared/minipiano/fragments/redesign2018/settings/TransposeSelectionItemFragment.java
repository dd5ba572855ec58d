/*
 * Settings screen for choosing a transpose amount in semitones from a snapping picker list, with a
 * switch that turns transposition on and a second option toggle. onCreateView binds the views,
 * creates the adapter and PickerLayoutManager, and wires every listener. When the picker centres
 * an item, its semitone value is written to the shared PianoPreferences. When the adapter reports
 * a label through TransposeSelectionListener, the picker smooth-scrolls to that label. Jumps to
 * the stored value are posted to the RecyclerView so they run after layout, and each scroll
 * refreshes the summary label from the stored preference.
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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.TransposeSelectionFragmentBinding;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;
import obnotix.android.shared.minipiano.visualisation.PickerLayoutManager;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;
import obnotix.android.shared.text.MusicSymbols;

public final class TransposeSelectionItemFragment extends Fragment {
    /**
     * Resolves PianoPreferences through Koin on first getValue; SYNCHRONIZED mode makes that first
     * resolution happen once even across threads.
     */
    private final Lazy preferences;
    public TransposeLabelAdapter adapter;
    private PickerLayoutManager layoutManager;
    private SwitchCompat enableSwitch;
    private AutoPaddingRecyclerView recyclerView;
    private TextView label;
    private ViewGroup detailContainer;
    private ViewGroup toggleRow;
    private SwitchableSettingView settingView;

    public TransposeSelectionItemFragment() {
        this.preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PreferencesProvider(this));
    }
    
    private final PianoPreferences getPreferences() {
        return (PianoPreferences) this.preferences.getValue();
    }

    /**
     * Static entry point used by TransposeSelectionListener to animate the picker to a semitone
     * value.
     */
    public static final void smoothScrollTo(TransposeSelectionItemFragment fragment, int semitones) {
        fragment.scrollTo(semitones, true);
    }
    
    private final void scrollTo(int semitones, boolean smooth) {
        int position = this.adapter.indexOfSemitone(semitones);
        if (position == -1)
        {
            // Fall back to the untransposed entry
            position=this.adapter.indexOfSemitone(0);
        }
        Context localContext=getContext();
        // With no attached context, nothing is scrolled and the label is left unchanged.
        if(localContext!=null){
            if(smooth){
                Context localContext1=requireContext();
                Intrinsics.checkNotNullExpressionValue(localContext1,"");
                CenterSmoothScroller localCenterSmoothScroller=new CenterSmoothScroller(localContext1);
                localCenterSmoothScroller.setTargetPosition(position);
                this.layoutManager.startSmoothScroll(localCenterSmoothScroller);
            }else {
                // Offset is minus half the sum of the two dimensions, cast to int before negation;
                // for example, 40 and 24 px give -(int)32.0 = -32, which is passed to
                // scrollToPositionWithOffset.
                int offset=-(int)((localContext.getResources().getDimension(R.dimen.g)
                        +localContext.getResources().getDimension(R.dimen.f))/2.0F);
                this.layoutManager.scrollToPositionWithOffset(position,offset);
            }
            // updateLabel reads the stored transpose value, not the position that was scrolled to.
            updateLabel();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "");
        
        TransposeSelectionFragmentBinding localTransposeSelectionFragmentBinding = TransposeSelectionFragmentBinding.inflate(inflater, container);
        Intrinsics.checkNotNullExpressionValue(localTransposeSelectionFragmentBinding, "");
        
        AutoPaddingRecyclerView recyclerView = localTransposeSelectionFragmentBinding.recyclerView;
        this.recyclerView = recyclerView;
        
        TextView labelText = localTransposeSelectionFragmentBinding.labelText;
        this.label = labelText;
        
        ViewGroup headerLayout = localTransposeSelectionFragmentBinding.headerLayout;
        this.toggleRow = headerLayout;
        
        ViewGroup footerLayout = localTransposeSelectionFragmentBinding.footerLayout;
        this.detailContainer = footerLayout;
        
        SwitchCompat toggleSwitch = localTransposeSelectionFragmentBinding.toggleSwitch;
        this.enableSwitch = toggleSwitch;
        
        SwitchableSettingView settingView = localTransposeSelectionFragmentBinding.settingView;
        this.settingView = settingView;
        
        // Switch changes update the detail visibility, reset transpose when turned off and
        // re-scroll the picker; see onEnabledChanged.
        this.enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onEnabledChanged(this, buttonView, isChecked));
        
        Context localContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(localContext, "");
        
        // The listener keeps a reference to this fragment, so adapter callbacks can smooth-scroll
        // the picker.
        SettingChangeListener localSettingChangeListener = new TransposeSelectionListener(this);
        TransposeLabelAdapter localTransposeLabelAdapter = new TransposeLabelAdapter(localContext, localSettingChangeListener);
        this.adapter = localTransposeLabelAdapter;
        
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setClipToPadding(false);
        
        Context localContext2 = getContext();
        PickerLayoutManager localPickerLayoutManager = new PickerLayoutManager(localContext2);
        this.layoutManager = localPickerLayoutManager;
        
        localPickerLayoutManager.enableScaleDown();
        localPickerLayoutManager.enableAlphaFade();
        localPickerLayoutManager.enableCenterSnap();
        
        this.recyclerView.setLayoutManager(localPickerLayoutManager);
        // Each time the picker centres an item, that item's value is stored as the transpose (see
        // onPickerCentered).
        localPickerLayoutManager.setOnItemCenteredListener(position -> onPickerCentered(this, position));
        
        // LinearSnapHelper makes scrolls and flings settle with an item aligned to the centre of
        // the list.
        LinearSnapHelper localLinearSnapHelper = new LinearSnapHelper();
        localLinearSnapHelper.attachToRecyclerView(this.recyclerView);
        
        // A click anywhere on the header row flips the switch, which in turn runs
        // onEnabledChanged.
        this.toggleRow.setOnClickListener(view -> onToggleRowClicked(this, view));
        // The switch starts on exactly when a non-zero transpose is stored; the listener
        // registered above fires only if this changes the switch state.
        this.enableSwitch.setChecked(getPreferences().getTranspose() != 0);
        this.settingView.setChecked(getPreferences().isTransposeOptionEnabled());
        // This listener is attached after setChecked, so setting the initial state does not write
        // back to preferences.
        this.settingView.setOnCheckedChangeListener((buttonView, isChecked) -> onSettingChecked(this, buttonView, isChecked));
        
        return localTransposeSelectionFragmentBinding.getRootLayout();
    }

    /**
     * Turning the switch off resets transpose to 0 before the posted scroll, so the picker returns
     * to the untransposed entry; turning it on keeps the stored value.
     */
    private static final void onEnabledChanged(TransposeSelectionItemFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.detailContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            fragment.getPreferences().setTranspose(0);
        }
        fragment.settingView.setEnabled(isChecked);
        // The scroll is posted so it runs after the visibility change has gone through layout.
        fragment.recyclerView.post(() -> scrollToCurrent(fragment));
    }

    private static final void onToggleRowClicked(TransposeSelectionItemFragment fragment, View view) {
        fragment.enableSwitch.toggle();
    }

    private static final void onSettingChecked(TransposeSelectionItemFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.getPreferences().setTransposeOptionEnabled(isChecked);
    }

    /**
     * Jumps without animation to the stored value, for example after resume or after toggling the
     * switch.
     */
    private static final void scrollToCurrent(TransposeSelectionItemFragment fragment) {
        fragment.scrollTo(fragment.getPreferences().getTranspose(), false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Posted so the RecyclerView has laid out its items before it is positioned.
        this.recyclerView.post(() -> scrollToCurrent(this));
    }

    private static final void onPickerCentered(TransposeSelectionItemFragment fragment, int position) {
        // The centred item's semitone value becomes the stored transpose, and the label is then
        // redrawn from it.
        int localValue = fragment.adapter.getItem(position).getValue();
        fragment.getPreferences().setTranspose(localValue);
        fragment.updateLabel();
    }

    // Shows the current transpose setting; hidden when nothing is transposed
    private final void updateLabel() {
        int transpose = getPreferences().getTranspose();
        if (transpose == 0) {
            this.label.setVisibility(View.GONE);
            return;
        }
        this.label.setVisibility(View.VISIBLE);
        // Like scrollTo, this falls back to the 0 entry when the stored value has no entry in the
        // adapter.
        int position = this.adapter.indexOfSemitone(transpose);
        if (position == -1) {
            position = this.adapter.indexOfSemitone(0);
        }
        Object[] localArgs = new Object[2];
        TransposeLabel localTransposeLabel = this.adapter.getItem(position);
        String localFormat = getString(R.string.ht);
        Intrinsics.checkNotNullExpressionValue(localFormat, "");
        localArgs[0] = localTransposeLabel.getValue();
        localArgs[1] = localTransposeLabel.getLabel();
        // The format string receives the semitone value and the item's label as its two arguments.
        String localString = String.format(localFormat, Arrays.copyOf(localArgs, 2));
        Intrinsics.checkNotNullExpressionValue(localString, "");
        // The formatted text is passed through MusicSymbols.format, and the result is set on the
        // label.
        CharSequence localSequence = MusicSymbols.format(getContext(), localString);
        this.label.setText(localSequence);
    }
}
