package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;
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

import b.d_2;
import b.e_2;
import b.h_2;
import b.i.b.ak;
import b.i.b.t;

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
    private final d_2 preferences$delegate;
    public TransposeLabelAdapter adapter;
    private PickerLayoutManager layoutManager;
    private SwitchCompat enableSwitch;
    private AutoPaddingRecyclerView recyclerView;
    private TextView label;
    private ViewGroup detailContainer;
    private ViewGroup toggleRow;
    private SwitchableSettingView settingView;

    public TransposeSelectionItemFragment() {
        ComponentCallbacks localCallbacks = (ComponentCallbacks) this;
        // Preferences are not fetched here: the holder asks PreferencesProvider, with this
        // fragment as the component, when the value is first needed.
        this.preferences$delegate = e_2.a(h_2.SYNCHRONIZED, (b.i.a.a_2) new PreferencesProvider(localCallbacks));
    }
    
    private final PianoPreferences getPreferences() {
        return (PianoPreferences) this.preferences$delegate.getValue();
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
    private final void scrollTo(int paramInt, boolean smooth) {
        TransposeLabelAdapter localTransposeLabelAdapter = this.adapter;
        if (localTransposeLabelAdapter == null)
        {
            t.a("");
            localTransposeLabelAdapter = null;
        }
        int i = localTransposeLabelAdapter.indexOfSemitone(paramInt);
        if (i == -1)
        {
            // Fall back to the untransposed entry
            TransposeLabelAdapter localTransposeLabelAdapter1=this.adapter;
            if (localTransposeLabelAdapter1==null){
                t.a("");
                localTransposeLabelAdapter1=null;
            }
            i=localTransposeLabelAdapter1.indexOfSemitone(0);
        }
        Context localContext=getContext();
        if(localContext!=null){
            PickerLayoutManager localPickerLayoutManager;
            if(smooth){
                Context localContext1=requireContext();
                t.b(localContext1,"");
                CenterSmoothScroller localCenterSmoothScroller=new CenterSmoothScroller(localContext1);
                localCenterSmoothScroller.setTargetPosition(i);
                localPickerLayoutManager=this.layoutManager;
                if(localPickerLayoutManager==null){
                    t.a("");
                    localPickerLayoutManager=null;
                }
                localPickerLayoutManager.startSmoothScroll((RecyclerView.SmoothScroller)localCenterSmoothScroller);
            }else {
                // The offset is minus half the sum of the two dimensions, truncated toward zero.
                // For example, 50.5 and 20 give -35.
                int j=-(int)((localContext.getResources().getDimension(R.dimen.g)
                        +localContext.getResources().getDimension(R.dimen.f))/2.0F);
                localPickerLayoutManager=this.layoutManager;
                if(localPickerLayoutManager==null){
                    t.a("");
                    localPickerLayoutManager=null;
                }
                localPickerLayoutManager.scrollToPositionWithOffset(i,j);
            }
            // The label reads the stored preference rather than the target index.
            updateLabel();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        t.d(paramLayoutInflater, "");
        
        TransposeSelectionFragmentBinding localTransposeSelectionFragmentBinding = TransposeSelectionFragmentBinding.inflate(paramLayoutInflater, paramViewGroup);
        t.b(localTransposeSelectionFragmentBinding, "");
        
        AutoPaddingRecyclerView recyclerView = localTransposeSelectionFragmentBinding.recyclerView;
        t.d(recyclerView, "");
        this.recyclerView = recyclerView;
        
        TextView labelText = localTransposeSelectionFragmentBinding.labelText;
        t.d(labelText, "");
        this.label = labelText;
        
        ViewGroup headerLayout = (ViewGroup) localTransposeSelectionFragmentBinding.headerLayout;
        t.d(headerLayout, "");
        this.toggleRow = headerLayout;
        
        ViewGroup footerLayout = (ViewGroup) localTransposeSelectionFragmentBinding.footerLayout;
        t.d(footerLayout, "");
        this.detailContainer = footerLayout;
        
        SwitchCompat toggleSwitch = localTransposeSelectionFragmentBinding.toggleSwitch;
        t.d(toggleSwitch, "");
        this.enableSwitch = toggleSwitch;
        
        SwitchableSettingView settingView = localTransposeSelectionFragmentBinding.settingView;
        t.d(settingView, "");
        this.settingView = settingView;
        
        // Registered before the initial setChecked below, so that call can run onEnabledChanged
        // and set the footer visibility.
        this.enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onEnabledChanged(this, buttonView, isChecked));
        
        Context localContext = requireContext();
        t.b(localContext, "");
        
        SettingChangeListener localSettingChangeListener = new TransposeSelectionListener(this);
        TransposeLabelAdapter localTransposeLabelAdapter = new TransposeLabelAdapter(localContext, localSettingChangeListener);
        t.d(localTransposeLabelAdapter, "");
        this.adapter = localTransposeLabelAdapter;
        
        this.recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        // Rows are drawn inside the padding, so the first and last entries can still scroll to the
        // centre.
        this.recyclerView.setClipToPadding(false);
        
        Context localContext2 = getContext();
        PickerLayoutManager localPickerLayoutManager = new PickerLayoutManager(localContext2);
        t.d(localPickerLayoutManager, "");
        this.layoutManager = localPickerLayoutManager;
        
        localPickerLayoutManager.enableScaleDown();
        localPickerLayoutManager.enableAlphaFade();
        localPickerLayoutManager.enableCenterSnap();
        
        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)localPickerLayoutManager);
        // Whatever item settles in the centre is written straight to the preferences as the
        // transpose value.
        localPickerLayoutManager.setOnItemCenteredListener(position -> onPickerCentered(this, position));
        
        // Makes flings come to rest with one item aligned rather than between two.
        LinearSnapHelper localLinearSnapHelper = new LinearSnapHelper();
        localLinearSnapHelper.attachToRecyclerView((RecyclerView)this.recyclerView);
        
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
            t.a("");
            localDetailContainer = null;
        }
        localDetailContainer.setVisibility(isChecked ? 0 : 8);
        if (!isChecked) {
            fragment.getPreferences().setTranspose(0);
        }
        SwitchableSettingView localSettingView = fragment.settingView;
        if (localSettingView == null) {
            t.a("");
            localSettingView = null;
        }
        localSettingView.setEnabled(isChecked);
        AutoPaddingRecyclerView localRecyclerView = fragment.recyclerView;
        if (localRecyclerView == null) {
            t.a("");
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
            t.a("");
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
            t.a("");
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
            t.a("");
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
                t.a("");
                localTextView = null;
            }
            localTextView.setVisibility(8);
            return;
        }
        TextView localTextView = this.label;
        if (localTextView == null) {
            t.a("");
            localTextView = null;
        }
        localTextView.setVisibility(0);
        TransposeLabelAdapter localTransposeLabelAdapter = this.adapter;
        if (localTransposeLabelAdapter == null) {
            t.a("");
            localTransposeLabelAdapter = null;
        }
        // Same fallback as scrollTo: an unknown value shows the text of the 0 entry.
        int i = localTransposeLabelAdapter.indexOfSemitone(transpose);
        if (i == -1) {
            TransposeLabelAdapter localTransposeLabelAdapter1 = this.adapter;
            if (localTransposeLabelAdapter1 == null) {
                t.a("");
                localTransposeLabelAdapter1 = null;
            }
            i = localTransposeLabelAdapter1.indexOfSemitone(0);
        }
        TransposeLabelAdapter localTransposeLabelAdapter2 = this.adapter;
        if (localTransposeLabelAdapter2 == null) {
            t.a("");
            localTransposeLabelAdapter2 = null;
        }
        // The format string gets the semitone count first and the label text second. MusicSymbols
        // then processes the result before display.
        Object[] localArgs = new Object[2];
        TransposeLabel localTransposeLabel = localTransposeLabelAdapter2.getItem(i);
        ak localAk = ak.a;
        String localFormat = getString(R.string.ht);
        t.b(localFormat, "");
        localArgs[0] = localTransposeLabel.getSemitones();
        localArgs[1] = localTransposeLabel.getLabel();
        String localString = String.format(localFormat, Arrays.copyOf(localArgs, 2));
        t.b(localString, "");
        CharSequence localSequence = (CharSequence) MusicSymbols.format(getContext(), localString);
        TextView localTextView2 = this.label;
        if (localTextView2 == null) {
            t.a("");
            localTextView2 = null;
        }
        localTextView2.setText(localSequence);
    }
}
