/*
 * Describes settings rows as data for SettingsList. Because the class is sealed, that list's when
 * over the two row kinds covers every case without an else branch.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.runtime.Composable

/** One row of a settings list, drawn by SettingsList. */
sealed class SettingItem {
    abstract val title: String
    /**
     * Null means SettingsTitle draws only the title line, with no subtitle below it.
     */
    abstract val subtitle: String?
    abstract val onClick: () -> Unit

    /** A row that opens a choice or starts an action; [content] is drawn below the title. */
    class ChoiceSettingItem(
        override val title: String,
        override val subtitle: String? = null,
        val enabled: Boolean = true,
        override val onClick: () -> Unit,
        val clickMode: ClickMode = ClickMode.Title,
        val content: (@Composable () -> Unit)? = null,
    ) : SettingItem()

    /** A row with a switch showing [checked]; a tap anywhere on the row calls [onClick]. */
    class ToggleSettingItem(
        override val title: String,
        override val subtitle: String? = null,
        val checked: Boolean,
        override val onClick: () -> Unit,
    ) : SettingItem()
}
