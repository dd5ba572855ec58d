/*
 * Shows the MIDI devices of one port direction as a single-choice list: a bold header, then one
 * row per matching device with a radio button. MidiDeviceListByType filters the caller's list and
 * emits the header and rows. Selection is held by the caller and passed in, so these composables
 * keep no state of their own; a tap only reports the device through onSelect.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.midi2.PortDirection

/**
 * A row for one device. The whole row is clickable, so a tap anywhere on it calls onClick once.
 */
@Composable
private fun MidiDeviceEntry(
    device: MidiDevice2<*>,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .height(48.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = device.getName(),
            modifier = Modifier.weight(1f),
            color = Color(android.graphics.Color.parseColor("#DEFFFFFF")),
            fontSize = 18.sp,
        )
        RadioButton(
            selected = selected,
            onClick = null, // Row handles the click
        )
    }
}

/**
 * A heading for one direction. IN uses R.string.fk and every other direction uses R.string.fm.
 */
@Composable
private fun MidiTypeHeader(type: PortDirection) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(
                if (type == PortDirection.IN) {
                    R.string.fk
                } else {
                    R.string.fm
                }
            ),
            color = colorResource(R.color.p),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun MidiDeviceListByType(
    devices: List<MidiDevice2<*>>,
    type: PortDirection,
    selected: MidiDevice2<*>?,
    onSelect: (MidiDevice2<*>) -> Unit,
) {
    // Filtering keeps the list order. If nothing matches, the header still shows with no rows
    // below it.
    val filtered = devices.filter { it.getPortDirection() == type }
    MidiTypeHeader(type)
    filtered.forEach { device ->
        MidiDeviceEntry(
            device = device,
            selected = device == selected,
            onClick = { onSelect(device) }
        )
    }
}
