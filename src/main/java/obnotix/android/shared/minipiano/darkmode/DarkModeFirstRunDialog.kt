/*
 * Two composables over the stored dark-mode option. The first-run one shows the choice dialog with
 * its hint until the caller reports it handled. The shared one reads the option, saves and applies
 * a choice, and then hands control back through onDone.
 */
package obnotix.android.shared.minipiano.darkmode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.koin.compose.koinInject
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * The first-run dark-mode prompt: shown with the hint until [hasHandled]; a choice is stored and
 * applied, and a choice or a dismissal calls [onDismiss].
 */
@Composable
fun DarkModeFirstRunDialog(hasHandled: Boolean, onDismiss: () -> Unit) {
    // Once the caller passes true, nothing is composed, so the dialog leaves the screen at the
    // next recomposition.
    if (hasHandled) return
    DarkModeChoiceDialog(showHint = true, onDone = onDismiss)
}

/** The dark-mode dialog on the stored option; a choice is stored and applied before [onDone]. */
@Composable
fun DarkModeChoiceDialog(showHint: Boolean, onDone: () -> Unit) {
    val preferences = koinInject<PianoPreferences>()
    val darkModeManager = koinInject<DarkModeManager>()
    // The option is collected as state, so the dialog shows the stored option and follows it when
    // it changes.
    val option = preferences.darkModeThemePreference().asFlow().collectAsState()
    DarkModeDialog(
        option = option.value,
        showHint = showHint,
        // Auto is offered from Android 12 on, where the screens follow a system change.
        showAuto = DarkModeManager.isAndroid12OrLater(),
        callback = object : DarkModeCallback {
            override fun onSelected(option: DarkModeThemeOption) {
                preferences.darkModeThemePreference().set(option)
                darkModeManager.applyNightMode()
                onDone()
            }

            // A dismissal leaves the stored option and the night mode as they were.
            override fun onDismiss() = onDone()
        },
    )
}
