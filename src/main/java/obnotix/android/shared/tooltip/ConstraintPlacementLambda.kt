/*
 * Wraps a ConstraintLayout measurer's layout step as a function object that a layout can run in
 * its placement phase. It holds the measurables and the placeable map the measure step used, and
 * passes them, with the placement scope, to performLayout.
 */
package obnotix.android.shared.tooltip

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintPlacementLambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeables: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * This must run after performMeasure has filled placeables for these same measurables, because
     * it places from that map.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(
            placementScope,
            measurables,
            placeables,
        )
    }
}
