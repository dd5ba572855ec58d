/*
 * Each side value lays out a bubble and its arrow inside a ConstraintLayout and works out where
 * the popup goes relative to an anchor's bounds. In Content, Below and Above shift the bubble and
 * inset the arrow horizontally, while Start and End do both vertically; each side picks its own
 * constraint blocks. calculatePosition centres the popup across the anchor and pushes it out by
 * the offset on the named side, mirroring Start and End in right-to-left layouts.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * The side of its anchor on which a tooltip stands; it lays out the bubble and its arrow (the
 * arrow on the side facing the anchor) and places the popup.
 */
enum class TooltipOwner {
    Below,
    Above,
    Start,
    End;

    /**
     * The bubble [body] and the arrow [decoration]. The arrow slides along the bubble by
     * [arrow]'s fraction and keeps [spacing] plus |offset| away from the bubble's corners; a
     * shifted arrow (offset) pads the bubble by twice the shift on the other side.
     */
    @Composable
    fun Content(
        modifier: Modifier,
        spacing: Dp,
        arrow: TooltipArrow,
        decoration: @Composable () -> Unit,
        body: @Composable () -> Unit,
    ) {
        val offset = arrow.offset
        // At most one of the two shifts is non-zero: offset -4.dp gives 8.dp before and 0.dp
        // after, 4.dp gives the reverse, and 0.dp gives neither.
        val shiftBefore = if (offset < 0.dp) offset * -2f else 0.dp
        val shiftAfter = if (offset > 0.dp) offset * 2f else 0.dp
        // Spacing 6.dp with offset -4.dp gives an inset of 10.dp on both sides of the arrow.
        val inset = spacing + if (offset < 0.dp) offset * -1f else offset
        ConstraintLayout(modifier) {
            val (bodyRef, arrowRef) = createRefs()
            when (this@TooltipOwner) {
                Below, Above -> {
                    // The shift pads start and end, so the bubble grows on one side only and its
                    // arrow stays clear of the corners.
                    Box(
                        Modifier.constrainAs(bodyRef, if (this@TooltipOwner == Below) ParentEdgesAnchor else LinkToParentEdges)
                            .padding(start = shiftBefore, end = shiftAfter),
                    ) { body() }
                    // Also keyed on the side, so the same arrow on another side gets a new link
                    // block.
                    val link = remember(bodyRef, arrow, this@TooltipOwner) {
                        if (this@TooltipOwner == Below) ReferenceAnchor(bodyRef, arrow) else LinkToReferenceBottom(bodyRef, arrow)
                    }
                    Box(Modifier.constrainAs(arrowRef, link).padding(start = inset, end = inset)) { decoration() }
                }
                Start, End -> {
                    // Here the shift pads top and bottom, the axis along which the arrow slides
                    // for these sides.
                    Box(
                        Modifier.constrainAs(bodyRef, if (this@TooltipOwner == End) TopEndBottomAnchor else ParentEdgesConstraint)
                            .padding(top = shiftBefore, bottom = shiftAfter),
                    ) { body() }
                    val link = remember(bodyRef, arrow, this@TooltipOwner) {
                        if (this@TooltipOwner == End) ReferenceVerticalAnchor(bodyRef, arrow)
                        else ReferenceVerticalAnchorEnd(bodyRef, arrow)
                    }
                    Box(Modifier.constrainAs(arrowRef, link).padding(top = inset, bottom = inset)) { decoration() }
                }
            }
        }
    }

    /** The popup centred on the anchor along its side, [offset] away from the anchor. */
    fun calculatePosition(
        density: Density,
        style: TooltipStyle,
        arrow: TooltipArrow,
        popupArrow: TooltipArrow,
        offset: Dp,
        anchorBounds: IntRect,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // The offset is rounded to whole pixels once and used as the distance on whichever side
        // applies.
        val gap = with(density) { offset.roundToPx() }
        // Integer division drops half pixels: anchor left 100, width 50 and a popup 31 wide give
        // 100 + 19 / 2 = 109. A popup wider than the anchor starts left of it.
        val centredX = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
        val centredY = anchorBounds.top + (anchorBounds.height - popupContentSize.height) / 2
        // In right-to-left layouts the start side is on the right, so End goes to the anchor's
        // left and Start to its right.
        val rtl = layoutDirection == LayoutDirection.Rtl
        return when (this) {
            Below -> IntOffset(centredX, anchorBounds.bottom + gap)
            // The popup's height is subtracted so its bottom edge lands gap pixels above the
            // anchor: top 500, height 120 and gap 8 give y 372.
            Above -> IntOffset(centredX, anchorBounds.top - popupContentSize.height - gap)
            // Left to right, an anchor whose right edge is 300 with gap 8 puts the popup at x 308.
            End -> IntOffset(if (rtl) anchorBounds.left - popupContentSize.width - gap else anchorBounds.right + gap, centredY)
            Start -> IntOffset(if (rtl) anchorBounds.right + gap else anchorBounds.left - popupContentSize.width - gap, centredY)
        }
    }
}
