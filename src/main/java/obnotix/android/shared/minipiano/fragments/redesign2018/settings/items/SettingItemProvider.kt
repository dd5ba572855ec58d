/*
 * Lets a setting build its own SettingItem row while the caller supplies the click action.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import androidx.compose.runtime.Composable
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem

/**
 * Builds a row during composition and attaches the given onClick to it.
 */
interface SettingItemProvider {
    @Composable
    fun toSettingItem(onClick: () -> Unit): SettingItem
}
