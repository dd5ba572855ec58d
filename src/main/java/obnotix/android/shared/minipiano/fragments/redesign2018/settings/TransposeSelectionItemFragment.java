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

/**
 * Settings item for picking a transpose amount on a snapping, centred picker. The picker position
 * and the stored transpose preference are kept in step in both directions.
 */
public final class TransposeSelectionItemFragment extends Fragment {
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
        // Preferences are not fetched here: the holder asks PreferencesProvider, with this
        // fragment as the component, when the value is first needed.
        this.preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PreferencesProvider(this));
    }
    
    private final PianoPreferences getPreferences() {
        return (PianoPreferences) this.preferences.getValue();
    }

    /**
     * Called by the adapter's listener when a label is tapped. It animates the picker to that
     * label; the preference is written once the item centres.
     */
    public static final void smoothScrollTo(TransposeSelectionItemFragment fragment, int semitones) {
        fragment.scrollTo(semitones, true);
    }
    
    /**
     * A semitone value with no entry falls back to the 0 entry. Without a context the call does
     * nothing, so scrolls posted after detach are dropped.
     */
    private final void scrollTo(int semitones, boolean smooth) {
        TransposeLabelAdapter localTransposeLabelAdapter = this.adapter;
        if (localTransposeLabelAdapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localTransposeLabelAdapter = null;
        }
        int position = localTransposeLabelAdapter.indexOfSemitone(semitones);
        if (position == -1)
        {
            // Fall back to the untransposed entry
            TransposeLabelAdapter localTransposeLabelAdapter1=this.adapter;
            if (localTransposeLabelAdapter1==null){
                Intrinsics.throwUninitializedPropertyAccessException("");
                localTransposeLabelAdapter1=null;
            }
            position=localTransposeLabelAdapter1.indexOfSemitone(0);
        }
        Context localContext=getContext();
        if(localContext!=null){
            PickerLayoutManager localPickerLayoutManager;
            if(smooth){
                Context localContext1=requireContext();
                Intrinsics.checkNotNullExpressionValue(localContext1,"");
                CenterSmoothScroller localCenterSmoothScroller=new CenterSmoothScroller(localContext1);
                localCenterSmoothScroller.setTargetPosition(position);
                localPickerLayoutManager=this.layoutManager;
                if(localPickerLayoutManager==null){
                    Intrinsics.throwUninitializedPropertyAccessException("");
                    localPickerLayoutManager=null;
                }
                localPickerLayoutManager.startSmoothScroll(localCenterSmoothScroller);
            }else {
                // The offset is minus half the sum of the two dimensions, truncated toward zero.
                // For example, 50.5 and 20 give -35.
                int offset=-(int)((localContext.getResources().getDimension(R.dimen.g)
                        +localContext.getResources().getDimension(R.dimen.f))/2.0F);
                localPickerLayoutManager=this.layoutManager;
                if(localPickerLayoutManager==null){
                    Intrinsics.throwUninitializedPropertyAccessException("");
                    localPickerLayoutManager=null;
                }
                localPickerLayoutManager.scrollToPositionWithOffset(position,offset);
            }
            // The label reads the stored preference rather than the target index.
            updateLabel();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "");
        
        TransposeSelectionFragmentBinding localTransposeSelectionFragmentBinding = TransposeSelectionFragmentBinding.inflate(inflater, container);
        Intrinsics.checkNotNullExpressionValue(localTransposeSelectionFragmentBinding, "");
        
        AutoPaddingRecyclerView recyclerView = localTransposeSelectionFragmentBinding.recyclerView;
        Intrinsics.checkNotNullParameter(recyclerView, "");
        this.recyclerView = recyclerView;
        
        TextView labelText = localTransposeSelectionFragmentBinding.labelText;
        Intrinsics.checkNotNullParameter(labelText, "");
        this.label = labelText;
        
        ViewGroup headerLayout = localTransposeSelectionFragmentBinding.headerLayout;
        Intrinsics.checkNotNullParameter(headerLayout, "");
        this.toggleRow = headerLayout;
        
        ViewGroup footerLayout = localTransposeSelectionFragmentBinding.footerLayout;
        Intrinsics.checkNotNullParameter(footerLayout, "");
        this.detailContainer = footerLayout;
        
        SwitchCompat toggleSwitch = localTransposeSelectionFragmentBinding.toggleSwitch;
        Intrinsics.checkNotNullParameter(toggleSwitch, "");
        this.enableSwitch = toggleSwitch;
        
        SwitchableSettingView settingView = localTransposeSelectionFragmentBinding.settingView;
        Intrinsics.checkNotNullParameter(settingView, "");
        this.settingView = settingView;
        
        // Registered before the initial setChecked below, so that call can run onEnabledChanged
        // and set the footer visibility.
        this.enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onEnabledChanged(this, buttonView, isChecked));
        
        Context localContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(localContext, "");
        
        SettingChangeListener localSettingChangeListener = new TransposeSelectionListener(this);
        TransposeLabelAdapter localTransposeLabelAdapter = new TransposeLabelAdapter(localContext, localSettingChangeListener);
        Intrinsics.checkNotNullParameter(localTransposeLabelAdapter, "");
        this.adapter = localTransposeLabelAdapter;
        
        this.recyclerView.setAdapter(this.adapter);
        // Rows are drawn inside the padding, so the first and last entries can still scroll to the
        // centre.
        this.recyclerView.setClipToPadding(false);
        
        Context localContext2 = getContext();
        PickerLayoutManager localPickerLayoutManager = new PickerLayoutManager(localContext2);
        Intrinsics.checkNotNullParameter(localPickerLayoutManager, "");
        this.layoutManager = localPickerLayoutManager;
        
        localPickerLayoutManager.enableScaleDown();
        localPickerLayoutManager.enableAlphaFade();
        localPickerLayoutManager.enableCenterSnap();
        
        this.recyclerView.setLayoutManager(localPickerLayoutManager);
        // Whatever item settles in the centre is written straight to the preferences as the
        // transpose value.
        localPickerLayoutManager.setOnItemCenteredListener(position -> onPickerCentered(this, position));
        
        // Makes flings come to rest with one item aligned rather than between two.
        LinearSnapHelper localLinearSnapHelper = new LinearSnapHelper();
        localLinearSnapHelper.attachToRecyclerView(this.recyclerView);
        
        this.toggleRow.setOnClickListener(view -> onToggleRowClicked(this, view));
        // The switch starts on whenever a nonzero transpose is stored.
        this.enableSwitch.setChecked(getPreferences().getTranspose() != 0);
        this.settingView.setChecked(getPreferences().isTransposeOptionEnabled());
        this.settingView.setOnCheckedChangeListener((buttonView, isChecked) -> onSettingChecked(this, buttonView, isChecked));
        
        return localTransposeSelectionFragmentBinding.getRootLayout();
    }

    /**
     * The detail area and the option stay usable only while the switch is on. Switching off stores
     * 0 before the posted rescroll, so the picker lands on the untransposed entry.
     */
    private static final void onEnabledChanged(TransposeSelectionItemFragment fragment, CompoundButton buttonView, boolean isChecked) {
        ViewGroup localDetailContainer = fragment.detailContainer;
        if (localDetailContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localDetailContainer = null;
        }
        localDetailContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            fragment.getPreferences().setTranspose(0);
        }
        SwitchableSettingView localSettingView = fragment.settingView;
        if (localSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localSettingView = null;
        }
        localSettingView.setEnabled(isChecked);
        AutoPaddingRecyclerView localRecyclerView = fragment.recyclerView;
        if (localRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localRecyclerView = null;
        }
        // Posted so the jump runs after the visibility change has been laid out.
        localRecyclerView.post(() -> scrollToCurrent(fragment));
    }

    /**
     * Tapping anywhere in the header row flips the switch, which then runs onEnabledChanged.
     */
    private static final void onToggleRowClicked(TransposeSelectionItemFragment fragment, View view) {
        SwitchCompat localEnableSwitch = fragment.enableSwitch;
        if (localEnableSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localEnableSwitch = null;
        }
        localEnableSwitch.toggle();
    }

    private static final void onSettingChecked(TransposeSelectionItemFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.getPreferences().setTransposeOptionEnabled(isChecked);
    }

    private static final void scrollToCurrent(TransposeSelectionItemFragment fragment) {
        fragment.scrollTo(fragment.getPreferences().getTranspose(), false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        AutoPaddingRecyclerView localRecyclerView = this.recyclerView;
        if (localRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localRecyclerView = null;
        }
        // Posted so the picker is laid out before it jumps, without animation, to the stored value
        // on each resume.
        localRecyclerView.post(() -> scrollToCurrent(this));
    }

    /**
     * Maps the centred row back to its value through the adapter and stores it.
     */
    private static final void onPickerCentered(TransposeSelectionItemFragment fragment, int position) {
        TransposeLabelAdapter localTransposeLabelAdapter = fragment.adapter;
        if (localTransposeLabelAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localTransposeLabelAdapter = null;
        }
        int localValue = localTransposeLabelAdapter.getItem(position).getValue();
        fragment.getPreferences().setTranspose(localValue);
        fragment.updateLabel();
    }

    // Shows the current transpose setting; hidden when nothing is transposed
    private final void updateLabel() {
        int transpose = getPreferences().getTranspose();
        if (transpose == 0) {
            TextView localTextView = this.label;
            if (localTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                localTextView = null;
            }
            localTextView.setVisibility(View.GONE);
            return;
        }
        TextView localTextView = this.label;
        if (localTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localTextView = null;
        }
        localTextView.setVisibility(View.VISIBLE);
        TransposeLabelAdapter localTransposeLabelAdapter = this.adapter;
        if (localTransposeLabelAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localTransposeLabelAdapter = null;
        }
        // Same fallback as scrollTo: an unknown value shows the text of the 0 entry.
        int position = localTransposeLabelAdapter.indexOfSemitone(transpose);
        if (position == -1) {
            TransposeLabelAdapter localTransposeLabelAdapter1 = this.adapter;
            if (localTransposeLabelAdapter1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                localTransposeLabelAdapter1 = null;
            }
            position = localTransposeLabelAdapter1.indexOfSemitone(0);
        }
        TransposeLabelAdapter localTransposeLabelAdapter2 = this.adapter;
        if (localTransposeLabelAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localTransposeLabelAdapter2 = null;
        }
        // The format string gets the semitone count first and the label text second. MusicSymbols
        // then processes the result before display.
        Object[] localArgs = new Object[2];
        TransposeLabel localTransposeLabel = localTransposeLabelAdapter2.getItem(position);
        String localFormat = getString(R.string.ht);
        Intrinsics.checkNotNullExpressionValue(localFormat, "");
        localArgs[0] = localTransposeLabel.getValue();
        localArgs[1] = localTransposeLabel.getLabel();
        String localString = String.format(localFormat, Arrays.copyOf(localArgs, 2));
        Intrinsics.checkNotNullExpressionValue(localString, "");
        CharSequence localSequence = MusicSymbols.format(getContext(), localString);
        TextView localTextView2 = this.label;
        if (localTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            localTextView2 = null;
        }
        localTextView2.setText(localSequence);
    }
}
