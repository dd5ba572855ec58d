/*
 * Draws the two pieces that a tooltip owner places: the arrow and the bubble. Both use the style's
 * background colour, so the arrow reads as part of the bubble. The owner decides which way the
 * arrow points.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path

/** The two parts of a tooltip that TooltipOwner lays out. */
object TooltipSlots {

    /** The arrow: a triangle in the bubble's colour, pointing from the bubble to the anchor. */
    @Composable
    fun Decoration(owner: TooltipOwner, style: TooltipStyle) {
        // Above and Below point the arrow up or down, so it is arrowWidth wide and arrowHeight
        // tall. Start and End swap the two so that it points sideways.
        val vertical = owner == TooltipOwner.Below || owner == TooltipOwner.Above
        val modifier = if (vertical) Modifier.size(style.arrowWidth, style.arrowHeight)
        else Modifier.size(style.arrowHeight, style.arrowWidth)
        val color = style.backgroundColor
        Canvas(modifier) {
            val w = size.width
            val h = size.height
            // The tip sits at the middle of the edge facing the anchor and the base runs along the
            // opposite edge. For Below on a 12 by 6 canvas, the tip is (6, 0) and the base runs
            // from (0, 6) to (12, 6).
            val (tip, a, b) = when (owner) {
                TooltipOwner.Below -> Triple(Offset(w / 2, 0f), Offset(0f, h), Offset(w, h))
                TooltipOwner.Above -> Triple(Offset(w / 2, h), Offset(0f, 0f), Offset(w, 0f))
                TooltipOwner.End -> Triple(Offset(0f, h / 2), Offset(w, 0f), Offset(w, h))
                TooltipOwner.Start -> Triple(Offset(w, h / 2), Offset(0f, 0f), Offset(0f, h))
            }
            drawPath(Path().apply { moveTo(tip.x, tip.y); lineTo(a.x, a.y); lineTo(b.x, b.y); close() }, color)
        }
    }

    /** The bubble: [content] in a row on the rounded background. */
    @Composable
    fun Body(owner: TooltipOwner, style: TooltipStyle, content: @Composable RowScope.() -> Unit) {
        // The background comes before the padding, so the rounded fill also covers the padding.
        Row(
            modifier = Modifier
                .background(style.backgroundColor, RoundedCornerShape(style.cornerRadius))
                .padding(style.padding),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}
