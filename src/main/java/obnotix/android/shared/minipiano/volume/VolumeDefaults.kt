/*
 * Supplies the volume dialog's default leading content as a nullable composable lambda. This
 * default is never null and always shows the settings-popup tooltip owned Below.
 */
package obnotix.android.shared.minipiano.volume

import androidx.compose.runtime.Composable
import obnotix.android.shared.minipiano.tooltip.ToolTipContent
import obnotix.android.shared.minipiano.tooltip.TooltipPrompt
import obnotix.android.shared.tooltip.TooltipOwner

object VolumeDefaults {
    /** Drawn over the dialog's settings icon: the tooltip that points at its menu until dismissed. */
    fun defaultLeading(): (@Composable () -> Unit)? = {
        ToolTipContent(owner = TooltipOwner.Below, toolTipPrompt = TooltipPrompt.VolumeScreenSettingsPopup)
    }
}
