/*
 * Shows whether MIDI input is active as a small coloured dot followed by a word, and passes taps
 * to the caller. As a ColumnScope extension it can align itself to the end of the enclosing
 * column.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import obnotix.android.shared.minipiano.R

/** Below the MIDI settings, at their end: whether MIDI input is connected: a green or grey dot with its word; a tap connects again. */
@Composable
fun ColumnScope.StatusPanel(isActive: Boolean, onClick: () -> Unit) {
    // clickable comes before padding, so the tap target includes the padding around the dot and
    // text.
    Row(
        modifier = Modifier
            .align(Alignment.End)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The FF alpha byte makes both colours fully opaque, and only isActive chooses between
        // them.
        Box(
            modifier = Modifier
                .size(12.dp)
                .background(if (isActive) Color(0xFF4CAF50) else Color(0xFF9E9E9E), CircleShape)
        )
        // The word is taken from string resources and sits 8dp after the dot.
        Text(
            text = stringResource(if (isActive) R.string.midi_status_active else R.string.midi_status_inactive),
            modifier = Modifier.padding(start = 8.dp),
            color = colorResource(R.color.p),
        )
    }
}
