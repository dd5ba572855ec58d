/*
 * Builds a settings row whose title area puts the title and subtitle text beside a circular
 * selection indicator. Enabled state, click handling and trailing content go to
 * SettingsContainerFrame unchanged. RoundedSelectionBox draws the indicator only from the selected
 * flag it is given. The caller therefore owns the selection state and must change it, typically in
 * onClick, for the indicator to update.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import obnotix.android.shared.minipiano.R

@Composable
fun SelectableSettingsContainer(
    modifier: Modifier = Modifier,
    title: String,
    enabled: Boolean = true,
    subtitle: String? = null,
    selected: Boolean,
    clickMode: ClickMode = ClickMode.Title,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null
) {
    SettingsContainerFrame(
        modifier = modifier,
        enabled = enabled,
        onClick = onClick,
        mode = clickMode,
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight of 1f gives the text all width the row has left after the indicator,
                // so the indicator is pushed to the end and long titles wrap instead of
                // overlapping it.
                SettingsTitle(
                    modifier = Modifier.weight(1f),
                    title = title,
                    subtitle = subtitle
                )

                // The padding is applied before the box's own size modifier, so the 16dp start and
                // 8dp end gaps lie outside the 24dp circle.
                RoundedSelectionBox(
                    modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                    selected = selected
                )
            }
        },
        content = trailing
    )
}

@Composable
fun RoundedSelectionBox(
    modifier: Modifier = Modifier,
    selected: Boolean
) {
    // Both branches take the same 24dp footprint, so toggling selection does not shift the row's
    // layout.
    if (selected) {
        // Clipping comes before background, so the fill is painted as a circle rather than a
        // square.
        Box(
            modifier = modifier
                .clip(CircleShape)
                .size(24.dp)
                .background(color = colorResource(id = R.color.n)),
            contentAlignment = Alignment.Center
        ) {
            // A 16dp check centred in the 24dp circle leaves 4dp on every side.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = Color.Black
            )
        }
    } else {
        // Here only a 2dp circular outline is drawn, with no fill and no icon.
        Box(
            modifier = modifier
                .size(24.dp)
                .border(2.dp, colorResource(id = R.color.b), CircleShape)
        )
    }
}
