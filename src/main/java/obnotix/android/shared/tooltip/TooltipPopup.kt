/*
 * Shows a tooltip bubble in a Compose Popup beside its anchor. Tooltip builds a
 * TooltipPositionProvider that asks the owner where the popup goes, then composes TooltipImpl as
 * the popup content. TooltipImpl gives the owner's Content the modifier, the corner radius, the
 * first arrow and two slots from TooltipSlots: the arrow triangle and the bubble row that holds
 * the caller's content.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * A tooltip bubble with an arrow in a Popup next to the composable that calls it, on the side
 * that [owner] gives, [offset] away from it.
 */
@Composable
fun Tooltip(
    owner: TooltipOwner,
    modifier: Modifier = Modifier,
    style: TooltipStyle = rememberTooltipStyle(),
    arrow: TooltipArrow = remember { TooltipArrow() },
    popupArrow: TooltipArrow = remember { TooltipArrow() },
    offset: Dp = 8.dp,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = remember { PopupProperties() },
    content: @Composable RowScope.() -> Unit,
) {
    // A new provider is built on each recomposition with the density current at the call site. The
    // second arrow reaches only the position code and never the drawing.
    val positionProvider = TooltipPositionProvider(LocalDensity.current, owner, style, arrow, popupArrow, offset)
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        // The same owner both lays the tooltip out and tells the slots which side the arrow faces,
        // so the two always agree.
        TooltipImpl(owner, style, arrow, owner, modifier, content)
    }
}

@Composable
private fun TooltipImpl(
    tooltipOwner: TooltipOwner,
    tooltipStyle: TooltipStyle,
    tooltipArrow: TooltipArrow,
    slotsOwner: TooltipOwner,
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    tooltipOwner.Content(
        modifier,
        tooltipStyle.cornerRadius,
        tooltipArrow,
        { TooltipSlots.Decoration(slotsOwner, tooltipStyle) },
        { TooltipSlots.Body(slotsOwner, tooltipStyle, content) },
    )
}
