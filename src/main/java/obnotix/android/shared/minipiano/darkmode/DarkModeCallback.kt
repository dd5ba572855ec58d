/*
 * Reports a chosen theme option, or a close without a choice, from the dialog.
 */
package obnotix.android.shared.minipiano.darkmode

import obnotix.android.shared.DarkModeThemeOption

/** Receives the choice made in [DarkModeDialog], or its dismissal. */
interface DarkModeCallback {
    fun onSelected(option: DarkModeThemeOption)

    fun onDismiss()
}
