/*
 * Tooltip prompts, each with a fixed id and text resource, decide whether to appear using the
 * dismissed-id list kept in PianoPreferences, and add their own id to that list once dismissed.
 * shouldShow gives a one-off answer and observeShouldShow a live one.
 */
package obnotix.android.shared.minipiano.tooltip

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.preferences.PianoPreferences

sealed class TooltipPrompt(
    val toolTipId: Int,
    val textResId: Int
) : KoinComponent {

    private val preferences by inject<PianoPreferences>()

    private val usage by inject<AppUsage>()

    /**
     * True only when this id is not yet dismissed and, except for VolumeScreenSettingsPopup,
     * usage.usageTime() is below 60.
     */
    fun shouldShow(): Boolean {
        return !preferences.dismissedToolTipsPreference().current()
            .contains(toolTipId) && (this is VolumeScreenSettingsPopup || usage.usageTime() < 60L)
    }


    fun observeShouldShow(): Flow<Boolean> {
        return preferences.dismissedToolTipsPreference().asFlow()
            .map { !it.contains(toolTipId) }
    }

    /**
     * Assigning through the delegate writes the list back, and going through a set keeps an id
     * from being stored twice.
     */
    fun markDismissed() {
        var dismissedToolTips by preferences.dismissedToolTipsPreference()
        if (!dismissedToolTips.contains(toolTipId)) {
            dismissedToolTips = (dismissedToolTips.toSet() + toolTipId).toList()
        }
    }

    data object VolumeScreenSettingsPopup : TooltipPrompt(1, R.string.cq)

    data object MainSettingsIconPopup : TooltipPrompt(2, R.string.gL)
}
