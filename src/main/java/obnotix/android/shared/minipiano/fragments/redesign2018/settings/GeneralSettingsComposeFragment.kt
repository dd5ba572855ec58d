/*
 * Builds the general settings screen as a single Compose view. Item clicks are passed to the view
 * model. The fragment collects the view model's events and turns each one into an activity launch,
 * a navigator call, a native orientation dialog, or a flag that opens the dark mode or volume
 * dialog inside the Compose content. The two flags are MutableStateFlows shared by the event
 * collector and the composable, which gets both the observed state and the writable flow. The
 * companion copies stored visual piano options into VisualPianoConfig and writes a chosen
 * orientation back through the view model.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.about.AboutActivity
import obnotix.android.shared.minipiano.navigation.Navigator
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.FullscreenDialogs
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.GeneralSettingsItem
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.ItemClickListener
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.GeneralSettingsViewModel
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import obnotix.android.shared.minipiano.settings.AdPlacement
import obnotix.android.shared.visualpiano.VisualPianoConfig

/**
 * Общие настройки, UI полностью на Compose ([GeneralSettingsContent]).
 */
class GeneralSettingsComposeFragment : BaseSettingsFragment() {

    /**
     * Resolved lazily by Koin on first access and scoped to this fragment, so the collector and
     * the composable share one instance.
     */
    private val viewModel by viewModel<GeneralSettingsViewModel>()
    /**
     * Injected lazily and used only for the remove-ads screen and the two policy pages, each
     * opened with the current activity.
     */
    private val navigator by inject<Navigator>()

    override fun getScreenName(): String = "GeneralSettings"

    /**
     * Returns null because scroll position is kept by the Compose content through the scroll state
     * built from the scroll key.
     */
    override fun getScrollView(): ScrollView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A local function, so that a function reference can be wrapped by ItemClickListener;
        // every click forwards the item unchanged to handleAction.
        fun onItemClick(item: GeneralSettingsItem) = viewModel.handleAction(item)
        val actionListener = ItemClickListener(::onItemClick)

        // False means closed. New flows are made on each onCreateView, so a recreated view starts
        // with both dialogs closed.
        val darkModeDialog = MutableStateFlow(false)
        val volumeDialog = MutableStateFlow(false)

        // Runs once per view creation, tied to the view's lifecycleScope, so it ends with the view.
        // Each branch only starts a screen or sets a flag without suspending, so collectLatest
        // never cuts one short.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collectLatest {
                when (it) {
                    GeneralSettingsViewModel.SettingsEvent.About -> {
                        val intent = Intent(context, AboutActivity::class.java)
                        startActivity(intent)
                    }
                    GeneralSettingsViewModel.SettingsEvent.RemoveAds -> {
                        navigator.showRemoveAds(requireActivity(), AdPlacement.PianoSettingsMenu)
                    }
                    is GeneralSettingsViewModel.SettingsEvent.ScreenOrientationDialog -> {
                        // The companion helpers have no instance of their own, so the fragment is
                        // passed in explicitly.
                        showOrientationDialog(this@GeneralSettingsComposeFragment, it)
                    }
                    GeneralSettingsViewModel.SettingsEvent.ChinaPrivacyPolicy -> {
                        navigator.openChinaPrivacyPolicy(requireActivity())
                    }
                    GeneralSettingsViewModel.SettingsEvent.ChinaUserAgreement -> {
                        navigator.openChinaUserAgreement(requireActivity())
                    }
                    GeneralSettingsViewModel.SettingsEvent.DarkModeDialog -> {
                        darkModeDialog.value = true
                    }
                    GeneralSettingsViewModel.SettingsEvent.VolumeDialog -> {
                        volumeDialog.value = true
                    }
                }
            }
        }

        // Copied into a local before the anonymous view captures it, so the composable uses the
        // value read at view creation.
        val key = scrollKey
        return object : AbstractComposeView(requireContext()) {
            @Composable
            override fun Content() {
                // collectAsState turns each flow into Compose State, so any new value recomposes
                // Content.
                val state = viewModel.state.collectAsState()
                val flagDarkMode = darkModeDialog.collectAsState()
                val flagVolume = volumeDialog.collectAsState()
                val scrollState = ScrollPrefsKt.rememberScrollStateByPref(key, currentComposer)
                ObnotixTheme {
                    GeneralSettingsContent(
                        scrollState = scrollState,
                        itemClickListener = actionListener,
                        flagVolume = flagVolume,
                        state = state,
                        flagDarkMode = flagDarkMode,
                        flagDarkModeFlow = darkModeDialog,
                        flagVolumeFlow = volumeDialog,
                    )
                }
            }
        }
    }

    companion object : KoinComponent {
        /**
         * Reads both options on every call and overwrites the global VisualPianoConfig fields; the
         * preferences are resolved through Koin when first used.
         */
        fun applyPreferences() {
            val pref: PianoPreferences by inject()
            VisualPianoConfig.primaryOption = pref.visualPianoPrimaryOption()
            VisualPianoConfig.secondaryOption = pref.visualPianoSecondaryOption()
        }

        private fun onOrientationSelected(
            fragment: GeneralSettingsComposeFragment,
            di: DialogInterface,
            which: Int,
            items: List<ScreenOrientation>,
        ) {
            // The chosen index is looked up in the event's list, the one the dialog rows are built
            // from.
            val orientation = items[which]
            // The view model is updated before the dialog closes. A single-choice list does not
            // dismiss itself when a row is tapped.
            fragment.viewModel.setScreenOrientation(orientation)
            di.dismiss()
        }

        private fun showOrientationDialog(
            fragment: GeneralSettingsComposeFragment,
            event: GeneralSettingsViewModel.SettingsEvent.ScreenOrientationDialog,
        ) {
            val activity = fragment.requireActivity()
            // The checked row is the index of the current value in entries. With entries [A, B, C]
            // and current B, row 1 starts checked, and tapping row 2 selects C. If current is
            // absent, indexOf gives -1 and no row is checked.
            val dialog = AlertDialog.Builder(fragment.requireContext())
                .setTitle(obnotix.android.shared.minipiano.R.string.gy)
                .setSingleChoiceItems(
                    event.entries.map { it.localizedName(fragment.requireContext()) }.toTypedArray(),
                    event.entries.indexOf(event.current)
                ) { di, which -> onOrientationSelected(fragment, di, which, event.entries) }
                .create()
            // Shown through FullscreenDialogs.showImmersive with the activity instead of being
            // shown directly on the dialog.
            FullscreenDialogs.showImmersive(activity, dialog)
        }
    }
}
