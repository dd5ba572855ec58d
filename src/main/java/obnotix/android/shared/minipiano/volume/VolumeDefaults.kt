package obnotix.android.shared.minipiano.volume

import androidx.compose.runtime.Composable

object VolumeDefaults {
    /**
     * Drawn over the dialog's settings icon. Its tooltip (ToolTipContent with
     * TooltipPrompt.VolumeScreenSettingsPopup) needs the Compose tooltip, which is not in the build,
     * so nothing is drawn there.
     */
    fun defaultLeading(): (@Composable () -> Unit)? = null
}
