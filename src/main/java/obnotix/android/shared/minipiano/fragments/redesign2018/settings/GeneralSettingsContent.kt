/*
 * Composes the general settings rows with two optional dialogs over them, each shown while its
 * boolean state is true. The State parameters decide what is shown, and a closing dialog writes
 * false to the matching MutableStateFlow. The dialog therefore goes away only if its State follows
 * that flow.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.koin.compose.viewmodel.koinViewModel
import obnotix.android.shared.minipiano.darkmode.DarkModeChoiceDialog
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.GeneralSettingsScreenKt
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.ItemClickListener
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.GeneralSettingsViewModel
import obnotix.android.shared.minipiano.volume.ManagedVolumeDialog
import obnotix.android.shared.minipiano.volume.VolumeViewModel

/**
 * The General tab: the settings rows, and over them the dark-mode dialog while [flagDarkMode] is
 * raised and the volume dialog while [flagVolume] is raised; each lowers its flag when it closes.
 */
@Composable
fun GeneralSettingsContent(
    scrollState: ScrollState,
    itemClickListener: ItemClickListener,
    flagVolume: State<Boolean>,
    state: State<GeneralSettingsViewModel.State>,
    flagDarkMode: State<Boolean>,
    flagDarkModeFlow: MutableStateFlow<Boolean>,
    flagVolumeFlow: MutableStateFlow<Boolean>,
) {
    Box {
        // The rows are composed first in the Box, so the dialogs that follow draw over them.
        GeneralSettingsScreenKt.GeneralSettingsScreen(
            Modifier, state.value.items, scrollState, itemClickListener, currentComposer, 0, 0,
        )
        if (flagDarkMode.value) {
            // Shown without the hint. Lowering the flag removes the dialog at the next
            // recomposition.
            DarkModeChoiceDialog(showHint = false, onDone = { flagDarkModeFlow.value = false })
        }
        if (flagVolume.value) {
            val volumeViewModel = koinViewModel<VolumeViewModel>()
            // Shown once the flag is raised; the flag is lowered when the dialog has been hidden.
            LaunchedEffect(Unit) {
                volumeViewModel.showDialog(deviceInteraction = false, showCloseButton = true)
                volumeViewModel.getState().first { it.show }
                volumeViewModel.getState().first { !it.show }
                flagVolumeFlow.value = false
            }
            ManagedVolumeDialog(volumeViewModel)
        }
    }
}
