/*
 * Lets a TooltipOwner decide where the tooltip popup goes. Compose asks this PopupPositionProvider
 * for a position. It forwards the anchor bounds, layout direction and popup size to the owner,
 * together with the density, style, both arrows and offset fixed at construction.
 */
package obnotix.android.shared.tooltip

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/** Places the tooltip popup as its [layout] (the TooltipOwner) says. */
internal class TooltipPositionProvider(
    private val density: Density,
    private val layout: TooltipOwner,
    private val style: TooltipStyle,
    /**
     * Holds the first TooltipArrow passed to Tooltip and popupState holds the second; keep this
     * order in step with the call there.
     */
    private val anchorState: TooltipArrow,
    private val popupState: TooltipArrow,
    private val offset: Dp,
) : PopupPositionProvider {
    /**
     * Pure delegation: the result is whatever offset the owner computes.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = layout.calculatePosition(
        density, style, anchorState, popupState, offset, anchorBounds, layoutDirection, popupContentSize,
    )
}
