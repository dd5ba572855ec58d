/*
 * Builds the settings screen for piano key labels, note naming, transposition and tuning, and
 * pushes each change into the shared piano configuration. onCreateView connects every switch and
 * radio button to a companion listener. The listener writes PianoPreferences and, for most
 * controls, calls PreferenceApplier.applyPreferences. That routine copies the stored values into
 * VisualPianoConfig and PianoRanges and reconfigures NativeSampler on a background thread.
 * Listeners are attached before the stored checked states are restored, so restoring a changed
 * value runs its listener. The naming list is a Compose view whose selection follows the
 * preference flow, and updateLabels refreshes everything that shows note names.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.flow.map
import nativesampler.NativeSampler
import org.koin.android.ext.android.inject
import obnotix.android.shared.minipiano.PianoRanges
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.databinding.SettingsFragmentLabeltypeBinding
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.PianoOptions
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsLabel
import obnotix.android.shared.minipiano.helper.labels.LocalizedOptionNames
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.text.MusicSymbols
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import obnotix.apollo.base.LabelType
import obnotix.apollo.base.LocalizedOption
import obnotix.apollo.base.Note
import obnotix.apollo.tools.NoteRange

/**
 * Settings fragment whose state lives in PianoPreferences and the view binding; the companion
 * listeners take the fragment as a parameter so they can reach both, including its private
 * members.
 */
class LabelSettingsFragment: BaseSettingsFragment() {
    override fun getScreenName(): String
        = "LabelSettings"

    /**
     * Returns the binding's scroll view, so it works only after onCreateView has assigned binding;
     * an earlier call throws because binding is lateinit.
     */
    override fun getScrollView(): ScrollView?
        = binding.scrollView

        /**
         * Holds the routine that turns stored preferences into the live piano configuration. It
         * fetches PianoPreferences from Koin on each call, so it needs no fragment instance and
         * can run from onPause and from every listener.
         */
        class PreferenceApplier {
            companion object {
                fun applyPreferences() {
                    val preferences = org.koin.java.KoinJavaComponent.get<PianoPreferences>(
                        PianoPreferences::class.java
                    )

                    /* copy the label preferences into the visual piano configuration */
                    if (preferences.labelsEnabled() || preferences.showLabels()) {
                        // Either flag picks the labelled key type; for example, labels disabled
                        // but showLabels on still gives HighResWithNoteLabels. In the else branch
                        // only the key type changes, and VisualPianoConfig.showLabels and
                        // labelsEnabled keep the values they last had.
                        PianoRanges.keyType =
                            TouchPiano.KeyType.HighResWithNoteLabels
                        obnotix.android.shared.visualpiano.VisualPianoConfig.showLabels =
                            preferences.showLabels()
                        obnotix.android.shared.visualpiano.VisualPianoConfig.labelsEnabled =
                            preferences.labelsEnabled()
                    } else {
                        PianoRanges.keyType =
                            TouchPiano.KeyType.HighRes
                    }

                    // labelOption is copied whatever the show and enable flags are, so it is
                    // already in place when labels are turned on later.
                    obnotix.android.shared.visualpiano.VisualPianoConfig.labelOption = preferences.labelOption()

                    /* the combined label type is shown as DO plus the combined flag */
                    if (preferences.labelType() == LabelType.BOTH) {
                        // Clearing showBothLabelTypes in the else branch matters: switching from
                        // BOTH to CDE must reset the flag, or the config would keep DO-style
                        // handling with both types shown.
                        obnotix.android.shared.visualpiano.VisualPianoConfig.labelType = LabelType.DO
                        obnotix.android.shared.visualpiano.VisualPianoConfig.showBothLabelTypes = true
                    } else {
                        obnotix.android.shared.visualpiano.VisualPianoConfig.labelType = preferences.labelType()
                        obnotix.android.shared.visualpiano.VisualPianoConfig.showBothLabelTypes = false
                    }

                    obnotix.android.shared.visualpiano.VisualPianoConfig.localizedOption = preferences.localizedOption()

                    obnotix.android.shared.visualpiano.VisualPianoConfig.middleCLabel = preferences.middleCLabel()

                    obnotix.android.shared.visualpiano.VisualPianoConfig.highlight = preferences.highlight()

                    // The config stores the inverse: a stored restartRequiredSetting of true gives
                    // restartSettingDisabled false.
                    obnotix.android.shared.visualpiano.VisualPianoConfig.restartSettingDisabled = !preferences.restartRequiredSetting()

                    // The sampler is configured on a new thread, so the caller, usually a UI
                    // listener, returns before configuration finishes. Each call starts its own
                    // thread, and the outer catch only covers creating and starting it.
                    try {
                        Thread {
                            try {
                                // Exceptions thrown inside the thread cannot reach the outer
                                // catch, so they are reported here instead.
                                NativeSampler.getInstance(preferences.context)
                                    .configure(preferences.samplerSettings())
                            } catch (exception: Throwable) {
                                AnalyticsLog.reportException(exception)
                            }
                        }.start()
                    } catch (exception: Throwable) {
                        AnalyticsLog.reportException(exception)
                    }
                }
            }
        }

    /**
     * Static listeners that either write one preference and re-apply, or change view state; the
     * fragment is passed in explicitly each time.
     */
    companion object {
        /** The same as PreferenceApplier.applyPreferences, for callers that name the fragment. */
        fun applyPreferences() = PreferenceApplier.applyPreferences()

        //----------------------------------------------------------------------------------------------------------------------------
        // listeners
        //----------------------------------------------------------------------------------------------------------------------------

        private fun onDoLabelTypeChecked(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // Only a check stores the type. A call with isChecked false leaves the stored type
            // unchanged but still re-applies the stored preferences. The CDE and BOTH listeners
            // below follow the same pattern.
            if (isChecked) {
                fragment.preferences.setLabelType(
                    LabelType.DO
                )
            }

            PreferenceApplier.applyPreferences()
        }

        private fun onCdeLabelTypeChecked(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                fragment.preferences.setLabelType(
                    LabelType.CDE
                )
            }

            PreferenceApplier.applyPreferences()
        }

        private fun onBothLabelTypeChecked(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                fragment.preferences.setLabelType(
                    LabelType.BOTH
                )
            }

            PreferenceApplier.applyPreferences()
        }

        private fun onLabelsEnabledChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // Keeps labelOptionSetting enabled while labelsEnabledSetting or showLabelsSwitch is
            // on. Turning this switch off disables the option only if showLabelsSwitch is also
            // off; otherwise its enabled state is left as it is.
            if (isChecked) {
                fragment.binding.labelOptionSetting.isEnabled = true
            } else if (!fragment.binding.showLabelsSwitch.isChecked) {
                fragment.binding.labelOptionSetting.isEnabled = false
            }

            fragment.preferences.setLabelsEnabled(isChecked)

            PreferenceApplier.applyPreferences()
        }

        /**
         * Showing labels also reveals the linearLayout group. Hiding it disables the label option
         * switch unless labelsEnabledSetting is still on.
         */
        private fun onShowLabelsChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                fragment.binding.linearLayout.visibility = View.VISIBLE

                fragment.binding.labelOptionSetting.isEnabled = true
            } else {
                fragment.binding.linearLayout.visibility = View.GONE
            }

            fragment.preferences.setShowLabels(isChecked)

            // This check reads labelsEnabledSetting.isOn() and runs after the preference write.
            // Together with onLabelsEnabledChanged, it disables the label option only once both
            // label switches are off.
            if (!isChecked) {
                if (!fragment.binding.labelsEnabledSetting.isOn())
                    fragment.binding.labelOptionSetting.isEnabled = false
            }

            PreferenceApplier.applyPreferences()
        }

        private fun onLabelOptionChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // Stores the flag and re-applies it; applyPreferences copies labelOption on every
            // call, whatever the show and enable state.
            fragment.preferences.setLabelOption(isChecked)

            PreferenceApplier.applyPreferences()
        }

        private fun onSwitchClicked(switchCompat: SwitchCompat, buttonView: View) {
            // Used for the whole relativeLayout row. Toggling flips the switch's checked state,
            // which fires its own checked listener, so a row click runs onShowLabelsChanged with
            // the new value.
            switchCompat.toggle()
        }

        private fun onMiddleCLabelChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            fragment.preferences.setMiddleCLabel(isChecked)

            PreferenceApplier.applyPreferences()
        }

        private fun onRestartRequiredChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // The guard compares with the stored value. When onCreateView restores the switch to
            // the stored state, nothing happens. Only a real change saves, re-applies and asks for
            // a restart.
            if (fragment.preferences.restartRequiredSetting() != isChecked) {
                fragment.preferences.setRestartRequiredSetting(isChecked)

                PreferenceApplier.applyPreferences()

                // The dialog cannot be cancelled and has only the positive button, so dismissing
                // it restarts the app. If the fragment has no context, the setting is still saved
                // but no dialog appears.
                fragment.context?.let { ctx ->
                    AlertDialog.Builder(ctx)
                        .setTitle(R.string.gq)
                        .setPositiveButton(R.string.gp) { _, _ ->
                            restartApp(ctx)
                        }
                        .setCancelable(false)
                        .create()
                        .show()
                }
            }
        }

        /**
         * Writes the preference only; VisualPianoConfig.highlight picks the value up on the next
         * applyPreferences call, such as from another listener or from onPause.
         */
        private fun onHighlightChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) =
            fragment.preferences.setHighlight(isChecked)

        /**
         * Writes the preference only, and applyPreferences does not read labelFlag.
         */
        private fun onLabelFlagChanged(fragment: LabelSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) =
            fragment.preferences.setLabelFlag(isChecked)

        /**
         * Called when a row in the Compose naming list is clicked. It saves the option, re-applies
         * it, then runs updateLabels so the middle C title and child lists use the new names. The
         * radio selection updates separately, through the preference flow.
         */
        private fun onLabelOptionPicked(fragment: LabelSettingsFragment, item: LocalizationEntry) {
            fragment.preferences.setLocalizedOption(item.localizedOption)

            PreferenceApplier.applyPreferences()

            fragment.updateLabels()
        }

        /**
         * ProcessPhoenix.triggerRebirth restarts the application process, so settings that take
         * effect only at start-up are loaded again.
         */
        private fun restartApp(ctx: Context) =
            ProcessPhoenix.triggerRebirth(ctx)
    }

    //----------------------------------------------------------------------------------------------------------------------------
    // ui
    //----------------------------------------------------------------------------------------------------------------------------

    private lateinit var binding: SettingsFragmentLabeltypeBinding

    /**
     * Assigned in onCreateView before updateLabels first runs; updateLabels throws if it is called
     * before that assignment.
     */
    private lateinit var transposeFragment: TransposeSelectionItemFragment

    /**
     * Resolved from Koin when the fragment is constructed, not once per view; the same instance
     * backs the listeners, the Compose list and updateLabels.
     */
    private val preferences =
            org.koin.java.KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)

    /**
     * Assigned in onCreateView like transposeFragment; updateLabels calls refreshTuning on it.
     */
    private lateinit var tuningFragment: obnotix.android.shared.minipiano.fragments.redesign2018.settings.TuningSelectionFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = SettingsFragmentLabeltypeBinding.inflate(inflater, container, false)

        /* label type options and label switches */
        binding.apply {
            // doLabelButton selects DO, cdeLabelButton CDE and bothLabelsButton BOTH.
            doLabelButton.apply {
                // Each label-type button gets its listener here, before its checked state is
                // restored further below, so the restore runs the listener and stores the type
                // again.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onDoLabelTypeChecked(
                        this@LabelSettingsFragment,
                        buttonView,
                        isChecked
                    )
                }

                // Entry 0 of R.array.d labels the DO button and entry 1 the CDE button. The BOTH
                // button joins the two with a comma; entries "X" and "Y" give "X, Y".
                text = requireContext().resources.getStringArray(R.array.d)[0]
            }

            cdeLabelButton.apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onCdeLabelTypeChecked(
                        this@LabelSettingsFragment,
                        buttonView,
                        isChecked
                    )
                }

                text = requireContext().resources.getStringArray(R.array.d)[1]
            }

            bothLabelsButton.apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onBothLabelTypeChecked(
                        this@LabelSettingsFragment,
                        buttonView,
                        isChecked
                    )
                }

                text = requireContext().resources.getStringArray(R.array.d)[0] + ", " + requireContext().resources.getStringArray(R.array.d)[1]
            }

            /* replace ASCII symbols with music spans in label values */
            val cdeString = cdeLabelButton.text
            // The texts are read back only after all three are set, so the joined BOTH text is
            // converted too. Each text is then replaced by spanned text built from it, using the
            // fragment's context.
            val doString = doLabelButton.text
            val bothString = bothLabelsButton.text

            val cdeHighlighted = MusicSymbols.withSymbolSpans(context, MusicSymbols.toAccidentals(cdeString.toString(), false))
            val doHighlighted = MusicSymbols.withSymbolSpans(context, MusicSymbols.toAccidentals(doString.toString(), false))
            val bothHighlighted = MusicSymbols.withSymbolSpans(context, MusicSymbols.toAccidentals(bothString.toString(), false))

            cdeLabelButton.text = cdeHighlighted
            doLabelButton.text = doHighlighted
            bothLabelsButton.text = bothHighlighted

            labelsEnabledSetting.apply {
                // Both label switches decide whether labelOptionSetting is enabled; see
                // onLabelsEnabledChanged and onShowLabelsChanged.
                setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    onLabelsEnabledChanged(
                        this@LabelSettingsFragment,
                        buttonView,
                        isChecked
                    )
                }
            }

            showLabelsSwitch.apply {
                setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    onShowLabelsChanged(
                        this@LabelSettingsFragment,
                        buttonView,
                        isChecked
                    )
                }
            }

            labelOptionSetting.apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onLabelOptionChanged(
                        this@LabelSettingsFragment,
                        buttonView,
                        isChecked
                    )
                }
            }

            // Clicks anywhere on the row go through onSwitchClicked, so the whole row toggles the
            // show-labels switch.
            relativeLayout.setOnClickListener {
                onSwitchClicked(showLabelsSwitch, it)
            }

            middleCLabelSetting.setOnCheckedChangeListener { buttonView, isChecked ->
                onMiddleCLabelChanged(
                    this@LabelSettingsFragment,
                    buttonView,
                    isChecked
                )
            }

            // Attached before the stored state is restored below; the listener's own guard keeps
            // that restore from showing the restart dialog.
            restartRequiredSetting.setOnCheckedChangeListener { buttonView, isChecked ->
                onRestartRequiredChanged(
                    this@LabelSettingsFragment,
                    buttonView,
                    isChecked
                )
            }
        }

        /* localization options */
        run {
            // Builds one LocalizationEntry per naming option, with example names taken from the
            // notes C4 to B4. The list is built once per view and is not rebuilt when the option
            // changes.
            val localizedLabels = Note.parse("C4")
                .let { lowest ->
                    Note.parse("B4").let { highest ->
                        mutableListOf<LocalizationEntry>().also { results ->
                            val customization: Customization by this.inject()

                            // customization is injected lazily here. isChina selects the Chinese
                            // option set instead of the default set, and the choice is read once
                            // when the view is created.
                            val options = if (customization.isChina)
                                LocalizedOption.chineseOptions()
                            else
                                LocalizedOption.defaultOptions()

                            options.forEach { option ->
                                val range = NoteRange.between(
                                    lowest,
                                    highest
                                )

                                // Only notes whose pitch class reports LabelType.BOTH add an
                                // example; all others are skipped. MIDI entries use the whole
                                // note's format, the other options use the pitch-class name, and
                                // the examples are joined with " - ".
                                val examples = mutableListOf<String>().also { strings ->
                                    range.forEach { r ->
                                        when (r.pitchClass.labelType()) {
                                            LabelType.BOTH -> {
                                                when (option) {
                                                    LocalizedOption.MIDI -> {
                                                        strings.add(r.format(option, true))
                                                    }

                                                    else -> {
                                                        strings.add(
                                                            r.pitchClass.noteName(option, true)
                                                        )
                                                    }
                                                }
                                            }
                                            else -> {}
                                        }
                                    }
                                }.joinToString(" - ")

                                // Each entry holds the option, the joined examples as its label
                                // and the option's description. When the description is null, the
                                // row shows no second text.
                                results.add(
                                    LocalizationEntry(
                                        option,
                                        examples,
                                        LocalizedOptionNames.getDescription(option)
                                    )
                                )
                            }
                        }
                    }
                }

            // Entry 1 of R.array.e is read once, outside the composition, and used as the list
            // title.
            val localizationLabelTitle =
                resources.getStringArray(R.array.e)[1]

            binding.composeView.setContent {
                // The preference flow serves only as a change signal: each emission re-reads
                // localizedOption(), and US is shown until the first emission arrives.
                val localizedOption = preferences.localizedOptionSetting().asFlow()
                    .map { preferences.localizedOption() }
                    .collectAsState(LocalizedOption.US)

                PianoOptions {
                    SettingsLabel(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        text = localizationLabelTitle
                    ) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth()) {
                            // Rows follow the order of localizedLabels, and the whole row is the
                            // click target for picking an option.
                            localizedLabels.forEach { entry ->
                                androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onLabelOptionPicked(this@LabelSettingsFragment, entry) }
                                    .padding(vertical = 8.dp)
                                ) {
                                    // onClick is null, so the radio button handles no clicks of
                                    // its own. Its selection comes only from comparing the stored
                                    // option with this entry's option.
                                    RadioButton(selected = localizedOption.value == entry.localizedOption, onClick = null)
                                    // Label and description share the row's width, each wrapping within its half.
                                    Text(text = entry.label, color = colorResource(R.color.p), modifier = Modifier.weight(1f, fill = false))
                                    // The description uses the same colour at two-thirds opacity.
                                    entry.description?.let { Text(text = it, color = colorResource(R.color.p).copy(alpha = 0.66666666666f), modifier = Modifier.weight(1f, fill = false)) }
                                }
                            }
                        }
                    }
                }
            }
        }

        /* transposition */
        run {
            // A new child fragment is added to the R.id.cr container on each onCreateView.
            // commitAllowingStateLoss lets the transaction through even after state is saved. The
            // commit runs later, so the child's adapter can still be null when updateLabels runs
            // below.
            this.transposeFragment = TransposeSelectionItemFragment()

            this.childFragmentManager.beginTransaction()
                .add(R.id.cr, this.transposeFragment)
                .commitAllowingStateLoss()
        }

        /* tuning */
        run {
            // Same as the transposition step, with the tuning fragment placed in the R.id.cA
            // container.
            this.tuningFragment = TuningSelectionFragment()

            childFragmentManager.beginTransaction()
                .add(R.id.cA, this.tuningFragment)
                .commitAllowingStateLoss()
        }

        /* showing settings */
        binding.apply {
            // The highlight and label flag listeners only write their preferences and do not
            // re-apply.
            highlightSetting.setOnCheckedChangeListener { buttonView, isChecked ->
                onHighlightChanged(this@LabelSettingsFragment, buttonView, isChecked)
            }
            labelFlagSetting.setOnCheckedChangeListener { buttonView, isChecked ->
                onLabelFlagChanged(this@LabelSettingsFragment, buttonView, isChecked)
            }
            // Checked states are set only after all listeners are attached. CompoundButton
            // notifies only on an actual change, so a control whose stored value matches its
            // layout default fires nothing. A changed control runs its listener and re-applies.
            if (preferences.labelOption()) {
                labelOptionSetting.isChecked = true
            } else {
                labelOptionSetting.isChecked = false
            }
            // A stored type that is none of DO, CDE or BOTH leaves all three buttons unchecked.
            if (preferences.labelType() == LabelType.DO) {
                doLabelButton.isChecked = true
            } else if (preferences.labelType() == LabelType.CDE) {
                cdeLabelButton.isChecked = true
            } else if (preferences.labelType() == LabelType.BOTH) {
                bothLabelsButton.isChecked = true
            }
            // Set after labelOptionSetting, so these listeners decide whether the label option switch
            // is enabled.
            if (preferences.labelsEnabled()) {
                labelsEnabledSetting.isChecked = true
            } else {
                labelsEnabledSetting.isChecked = false
            }
            if (preferences.showLabels()) {
                showLabelsSwitch.isChecked = true
            } else {
                showLabelsSwitch.isChecked = false
            }
            // These four are restored last. The restartRequiredSetting listener ignores this
            // restore because the value equals the stored one.
            middleCLabelSetting.isChecked = preferences.middleCLabel()
            highlightSetting.isChecked = preferences.highlight()
            labelFlagSetting.isChecked = preferences.labelFlag()
            restartRequiredSetting.isChecked = preferences.restartRequiredSetting()
        }

        // Runs once after the view is built, so the middle C title and child lists start with the
        // current naming.
        updateLabels()

        return binding.root
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    // referesh ui
    //----------------------------------------------------------------------------------------------------------------------------------------

    override fun onPause() {
        // Re-applies on pause so that values written by listeners that do not apply themselves,
        // such as highlight, reach VisualPianoConfig when the screen is left.
        super.onPause()
        PreferenceApplier.applyPreferences()
    }

    /**
     * Refreshes everything that shows note names: the middle C title, the transposition list and
     * the tuning view. It needs binding and both child-fragment fields set, so it works only after
     * onCreateView. A null transposition adapter skips that one refresh.
     */
    private fun updateLabels() {
        run {
            // MIDI note 60 is middle C. It is formatted with the current naming option and
            // inserted into the R.string.fb template to form the switch title.
            val note = Note.fromMidi(
                60,
                LabelType.DEFAULTS
            )

            val text = getString(R.string.fb).format(
                note.format(preferences.localizedOption(), true)
            )

            binding.middleCLabelSetting.setTitle(text)
        }

        // refresh the transposition list with the current label names
        transposeFragment.adapter?.refreshItems()

        // refresh the tuning view
        tuningFragment.refreshTuning()
    }
}
