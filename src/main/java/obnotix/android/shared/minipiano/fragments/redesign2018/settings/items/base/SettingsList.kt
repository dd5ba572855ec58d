/*
 * Turns a list of SettingItem rows into settings frames inside one SettingsColumn. Choice rows go
 * through SettingsContainer with their own enabled state, click mode and optional content. Toggle
 * rows are built on SettingsContainerFrame with a title row holding the text and a Switch, and
 * they are always enabled and clickable by title. No content is passed for toggle rows, so they
 * draw no divider. The row tap and the switch both call the same onClick, so the caller must flip
 * the value and pass a new item.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.base

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsColumn
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsContainer
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsContainerFrame
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsTitle

/** The settings rows one below the other; a null [scrollState] leaves the column unscrolled. */
@Composable
fun SettingsList(
    modifier: Modifier = Modifier,
    items: List<SettingItem>,
    scrollState: ScrollState? = rememberScrollState(),
) {
    // The default state is remembered, so the scroll position survives recomposition; a null is
    // passed to SettingsColumn as given.
    SettingsColumn(modifier = modifier, state = scrollState) {
        // Rows are drawn in list order without keys.
        items.forEach { item ->
            when (item) {
                is SettingItem.ChoiceSettingItem -> SettingsContainer(
                    title = item.title,
                    subtitle = item.subtitle,
                    enabled = item.enabled,
                    onClick = item.onClick,
                    mode = item.clickMode,
                    content = item.content,
                )
                is SettingItem.ToggleSettingItem -> SettingsContainerFrame(
                    enabled = true,
                    onClick = item.onClick,
                    mode = ClickMode.Title,
                    title = {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) gives the text the remaining width, so a long title wraps
                            // instead of pushing the Switch off the row.
                            SettingsTitle(modifier = Modifier.weight(1f), title = item.title, subtitle = item.subtitle)
                            // The new value passed to the callback is ignored; the switch shows a
                            // change only when the caller supplies an item with a different
                            // checked value.
                            Switch(checked = item.checked, onCheckedChange = { item.onClick() })
                        }
                    },
                )
            }
        }
    }
}
