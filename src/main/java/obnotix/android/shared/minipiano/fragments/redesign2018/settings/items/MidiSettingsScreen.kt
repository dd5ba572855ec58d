/*
 * Builds a Compose dialog for choosing which MIDI output channels are overridden. The public entry
 * composes only while its flag is true. It takes a MidiOutputChannelViewModel from Koin and passes
 * the collected state down, with the same view model acting as SettingsActions. The private dialog
 * lays out a title block, a scrollable grid of ChannelItem rows split into columns, and a row of
 * four buttons. Every tap calls into SettingsActions, and any state the view model then emits
 * recomposes the grid. Two buttons also close the dialog after their action; the other two keep it
 * open.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.koin.compose.viewmodel.koinViewModel
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.RoundedSelectionBox
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.MidiOutputChannelViewModel

/**
 * Shows the MIDI output channel override dialog while [showOverride] is true.
 */
@Composable
fun MidiOutputChannelOverrideDialog(
    showOverride: Boolean,
    onDismiss: () -> Unit
) {
    // While the flag is false nothing is composed, so the view model lookup and state collection
    // happen only once the dialog is shown, and leave composition when it turns false again.
    if (showOverride) {
        // The view model is passed below as actions, so it must implement SettingsActions as well
        // as expose state.
        val viewModel = koinViewModel<MidiOutputChannelViewModel>()
        // collectAsState turns the view model's state flow into Compose state, so each emitted
        // ChannelState recomposes the dialog.
        val state by viewModel.state.collectAsState()

        MidiOutputChannelOverrideDialog(
            state = state,
            actions = viewModel,
            onDismiss = { onDismiss() }
        )
    }
}

/**
 * [SettingsActions] whose actions do nothing.
 */
private val unusedSettingsActions = object : SettingsActions {
    // Every override here has an empty body, so a dialog driven by this object shows whatever
    // state it is given but taps change nothing.
    override fun onSettingsChanged() {}

    override fun onChannelToggled(
        channel: Int,
        isSelected: Boolean
    ) {
    }

    override fun onReset() {}

    override fun clearMidiOutOverrideChannels() {}

    override fun selectAllMidiOutOverrideChannels() {}
}

/**
 * Dialog content for MIDI Output Channel Override settings.
 */
@Composable
private fun MidiOutputChannelOverrideDialog(
    state: MidiOutputChannelViewModel.ChannelState,
    actions: SettingsActions,
    onDismiss: () -> Unit
) {
    // usePlatformDefaultWidth = false lets the content, not the platform's default dialog width,
    // decide how wide the dialog is.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // IntrinsicSize.Min sizes the column from its children's minimum intrinsic width, since
        // the dialog no longer imposes a default width.
        Column(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .width(IntrinsicSize.Min)
                .background(color = colorResource(id = R.color.a)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 16.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.fq),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.p),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.fn),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.p),
                    fontSize = 12.sp
                )
            }
            // weight(1f, fill = false) gives this scrolling section at most the height left after
            // the header and button row, and no more than it needs, so a long channel list scrolls
            // while the buttons stay visible.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .weight(1f, fill = false)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Needs at least two channels: with 0 or 1, size / 2 is 0 and chunked rejects a
                // non-positive size with IllegalArgumentException.
                val size = state.allChannels.size
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Split the channels into side-by-side columns of half the channel count each
                    val windowChannels = state.allChannels.chunked(size / 2)
                    // With 16 channels the chunk size is 8, giving two columns (0–7 and 8–15);
                    // with an odd count such as 5 the chunk size is 2, giving three columns of 2,
                    // 2 and 1.
                    windowChannels.forEachIndexed { index, channels ->
                        val isLastWindow = index == (windowChannels.size - 1)
                        Column(
                            modifier = Modifier
                                .wrapContentWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A channel is marked selected when state.selectedChannels contains
                            // it; only the last column fills the remaining width, while the others
                            // wrap their rows.
                            channels.forEach { channel ->
                                ChannelItem(
                                    modifier = if (isLastWindow) {
                                        Modifier
                                            .fillMaxWidth()
                                    } else {
                                        Modifier
                                            .wrapContentWidth()
                                    },
                                    channel = channel,
                                    selected = state.selectedChannels.contains(channel),
                                    actions = actions
                                )
                            }
                        }
                        // The 32 dp gap goes only between neighbouring columns, never after the
                        // last one.
                        if (index < windowChannels.size - 1) {
                            Spacer(modifier = Modifier.width(32.dp))
                        }
                    }
                }
            }
            // unbounded = true lets the button row measure wider than the incoming maximum width,
            // and align(Alignment.End) places it at the dialog's end edge.
            Row(
                modifier = Modifier
                    .wrapContentWidth(
                        unbounded = true
                    )
                    .padding(horizontal = 32.dp, vertical = 8.dp)
                    .align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Select-all only asks the actions to select every channel; the dialog stays open
                // and the grid changes once new state arrives.
                TextButton(
                    onClick = {
                        actions.selectAllMidiOutOverrideChannels()
                    }
                ) {
                    Text(
                        text = stringResource(R.string.fj),
                        color = colorResource(R.color.i)
                    )
                }
                // The weighted spacer takes any spare width in the row, separating the first
                // button from the other three.
                Spacer(modifier = Modifier.weight(1f))
                // Applies the current selection through onSettingsChanged before closing.
                // Select-all and clear leave the dialog open.
                TextButton(
                    onClick = {
                        actions.onSettingsChanged()
                        onDismiss.invoke()
                    }
                ) {
                    Text(
                        text = stringResource(R.string.fr),
                        color = colorResource(R.color.i)
                    )
                }
                TextButton(
                    onClick = {
                        actions.clearMidiOutOverrideChannels()
                    }
                ) {
                    Text(
                        text = stringResource(R.string.fm),
                        color = colorResource(R.color.i)
                    )
                }
                // Reset calls onReset and then closes the dialog, without calling
                // onSettingsChanged as the apply button does.
                TextButton(
                    onClick = {
                        actions.onReset()
                        onDismiss.invoke()
                    }
                ) {
                    Text(
                        text = stringResource(R.string.ft),
                        color = colorResource(R.color.i)
                    )
                }
            }
        }
    }
}

/**
 * One tappable row per channel, made of a selection box and a one-based label. It does not flip
 * its own state; it reports the requested value through onChannelToggled and shows whatever
 * selected value it is given next.
 */
@Composable
fun ChannelItem(
    modifier: Modifier = Modifier,
    channel: Int,
    selected: Boolean,
    actions: SettingsActions,
) {
    // clickable comes before padding, so the padded area is part of the tap target;
    // IntrinsicSize.Max sizes the row to its content's widest natural width.
    Row(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .clickable {
                // isSelected is the inverse of the current value, so tapping a selected channel 3
                // sends channel = 3, isSelected = false.
                actions.onChannelToggled(
                    channel = channel,
                    isSelected = !selected,
                )
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RoundedSelectionBox(
            selected = selected
        )
        // Channels are zero-based in state and shown one-based: channel 0 is formatted into the
        // label as 1.
        Text(
            text = stringResource(R.string.fi, channel + 1),
            color = colorResource(R.color.p)
        )
    }
}
