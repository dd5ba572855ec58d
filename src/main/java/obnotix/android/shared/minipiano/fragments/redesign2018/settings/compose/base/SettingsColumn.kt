/*
 * Lays out settings content in a full-width column with a background, 16dp side padding and 8dp
 * gaps between children. It scrolls vertically with the given ScrollState, or does not scroll when
 * state is null.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SettingsColumn(
    modifier: Modifier = Modifier,
    state: ScrollState? = rememberScrollState(),
    backgroundColor: Color = Color.Black,
    content: @Composable ColumnScope.() -> Unit
) {
    // Background is applied before verticalScroll, so it covers the fixed viewport while the
    // content scrolls over it.
    var updatedModifier = modifier.background(backgroundColor)

    if (state != null) {
        updatedModifier = updatedModifier.verticalScroll(state)
    }

    // The padding comes after the scroll modifier, so the 16dp side insets belong to the scrolled
    // content.
    Column(
        modifier = updatedModifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}
