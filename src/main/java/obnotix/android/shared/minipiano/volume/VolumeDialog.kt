/*
 * Draws a volume dialog in Compose from a view model's observable state. ManagedVolumeDialog
 * collects that state, fades the overlay in and out, and decides whether a tap outside the card
 * hides it. VolumeScreen draws the card: a title, the App percentage, one slider per item, a reset
 * link, and mute, close and settings buttons. Data flows down as VolumeDialogState. Every user
 * action goes back up through VolumeActions methods. The only local state is the dropdown's
 * expanded flag and each slider's own float position.
 */
package obnotix.android.shared.minipiano.volume

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.RoundedSelectionBox
import obnotix.android.shared.minipiano.tooltip.TooltipPrompt

@Composable
fun ManagedVolumeDialog(viewModel: VolumeViewModel) {
    // collectAsState recomposes this function on each new state, so uiState.value below is always
    // the latest snapshot.
    val uiState = viewModel.getState().collectAsState()

    // Fades the whole overlay, including the outside-tap layer, so nothing is clickable once show
    // turns false.
    AnimatedVisibility(
        visible = uiState.value.show,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The two ways to dismiss are exclusive: with no close button, a tap anywhere on the
        // full-screen layer calls commitDialogHide. With a close button shown, the layer takes no
        // clicks and only the button dismisses.
        val modifier =
            if (!uiState.value.showCloseButton) {
                // The null indication plus this private interaction source keeps outside taps from
                // drawing a ripple across the whole screen.
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = viewModel::commitDialogHide,
                    )
            } else {
                Modifier
                    .fillMaxSize()
            }

        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The view model is passed as the actions object, so every callback in VolumeScreen
            // lands on it.
            VolumeScreen(
                uiState = uiState.value,
                actions = viewModel,
            )
        }
    }
}

@Composable
fun VolumeScreen(
    modifier: Modifier = Modifier,
    uiState: VolumeViewModel.VolumeDialogState,
    actions: VolumeActions
) {
    // The menu's open or closed flag lives only in this composition and is not part of the view
    // model state.
    val menuExpanded = remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .width(400.dp)
            .background(
                color = colorResource(id = R.color.d),
                shape = RoundedCornerShape(24.dp)
            )
            .clickable(
                enabled = false,
                onClick = {},
            )
            .padding(dimensionResource(R.dimen.b)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.hC),
                color = colorResource(R.color.p),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
            )

            // When not muted, this needs at least one item of type App, because first throws on a
            // list without one. When muted, an empty string replaces the percentage.
            Text(
                text =
                    if (uiState.muted) {
                        ""
                    } else {
                        "${
                            uiState.items.first {
                                it.type == VolumeType.App
                            }.value
                        }%"
                    },
                color = colorResource(R.color.p),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(Modifier.height(16.dp))

            // The 48dp bottom padding matches the minimum height of the bottom-aligned reset row
            // and the 48dp mute button. It lets the last slider scroll clear of them.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 48.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Sliders stay visible but are disabled while muted. Each slider reports its type
                // and raw value to setVolume.
                uiState.items.forEach { setting ->
                    VolumeItem(
                        setting = setting,
                        enabled = !uiState.muted,
                        onVolumeChange = actions::setVolume,
                    )
                }
            }
        }

        // The reset row has its own interaction source and an unbounded ripple, so its press
        // effect is not clipped to the row.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = ripple(
            bounded = false,
        )

        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .heightIn(min = 48.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = true,
                    onClick = actions::resetVolumes,
                ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = R.string.go),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = colorResource(R.color.p),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // This is the counterpart of the outside-tap layer in ManagedVolumeDialog and appears only
        // when that layer is not clickable.
        if (uiState.showCloseButton) {
            AlignedButton(
                alignment = Alignment.TopEnd,
                icon = Icons.Default.Close,
                color = colorResource(id = R.color.p),
                onClick = actions::onDialogDismissed,
            )
        }

        val muteIcon =
            if (uiState.muted) {
                Icons.AutoMirrored.Filled.VolumeOff
            } else {
                Icons.AutoMirrored.Filled.VolumeUp
            }
        val muteIconColor =
            if (uiState.muted) {
                colorResource(R.color.n)
            } else {
                colorResource(R.color.p)
            }
        // The trailing content is a label that shows only when muted, so the row widens from the
        // icon alone to icon plus text. It uses the same color as the muted icon.
        AlignedButton(
            alignment = Alignment.BottomStart,
            icon = muteIcon,
            color = muteIconColor,
            onClick = actions::toggleMute,
        ) {
            if (uiState.muted) {
                Text(
                    text = stringResource(R.string.fx),
                    color = colorResource(R.color.n),
                    fontSize = 18.sp,
                )
            }
        }

        // The DropdownMenu is passed as trailing content, so it anchors to this button's row.
        // leading is drawn inside the 48dp icon box, on top of the gear icon.
        AlignedButton(
            alignment = Alignment.TopStart,
            icon = Icons.Default.Settings,
            color = colorResource(id = R.color.p),
            onClick = {
                toggleDropdown(menuExpanded)
            },
            leading = VolumeDefaults.defaultLeading(),
        ) {
            // onDismissRequest flips the flag rather than setting it to false. Since the request
            // arrives while the menu is open, the flip closes it.
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = {
                    menuExpanded.value = !menuExpanded.value
                },
                modifier = Modifier.background(
                    colorResource(R.color.d).copy(alpha = 0.25f),
                ),
            ) {
                // The item does not close the menu, so the selection box updates in place from
                // showOnDeviceButtonInteraction on the next state.
                DropdownMenuItem(
                    onClick = { actions.toggleDialogOnInteraction() },
                    contentPadding = PaddingValues(
                        horizontal = 16.dp,
                        vertical = 16.dp,
                    ),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RoundedSelectionBox(
                            selected = uiState.showOnDeviceButtonInteraction
                        )
                        Text(
                            text = stringResource(id = R.string.hD),
                            color = colorResource(R.color.p),
                            fontSize = 20.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Every press flips the flag and marks the settings tooltip dismissed, whether the menu is opening
 * or closing.
 */
private fun toggleDropdown(menuExpanded: MutableState<Boolean>) {
    menuExpanded.value = !menuExpanded.value
    TooltipPrompt.VolumeScreenSettingsPopup
        .markDismissed()
}

@Composable
private fun VolumeItem(
    setting: VolumeSetting,
    enabled: Boolean,
    onVolumeChange: (type: VolumeType, value: Float) -> Unit
) {
    // Slider position is kept locally so dragging feels immediate without waiting for a state
    // round trip. remember has no key, so this seed is read only once.
    val state = remember { mutableFloatStateOf(setting.value.toFloat()) }

    // Resyncs the local position when the incoming value changes, for example after a reset.
    // Without it, the slider would keep its stale position. If the user drags to 40 and the state
    // later reports 70, the effect restarts with key 70 and the slider jumps to 70.
    LaunchedEffect(setting.value) {
        state.floatValue = setting.value.toFloat()
    }

    Text(
        text = setting.type.title(),
        color = colorResource(R.color.p),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
    )
    // onValueChange updates the local float first, so the thumb follows the finger, then forwards
    // the unrounded value. With Material's steps, maxValue 100 and steps 9 give stops at 0, 10, …,
    // 100.
    Slider(
        value = state.floatValue,
        onValueChange = { value ->
            state.floatValue = value
            onVolumeChange(setting.type, value)
        },
        enabled = enabled,
        valueRange = 0f ..setting.maxValue,
        steps = setting.steps,
        colors = SliderDefaults.colors(
            activeTickColor = MaterialTheme.colors.primary,
            inactiveTickColor = colorResource(R.color.m),
        ),
    )
}

/**
 * Places an icon button at one corner of the enclosing Box. Each call has its own interaction
 * source and an unbounded ripple.
 */
@Composable
private fun BoxScope.AlignedButton(
    alignment: Alignment,
    icon: ImageVector,
    color: Color,
    onClick: () -> Unit,
    leading: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(
        bounded = false,
    )

    Row(
        modifier = Modifier
            .align(alignment)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = true,
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 48dp box keeps the touch target the same size whatever the icon. leading is
        // stacked in this box over the icon, while trailing follows it in the row.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = color,
            )
            leading?.invoke()
        }
        trailing?.invoke()
    }
}
