package obnotix.android.shared.tooltip

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * A [Placeable.PlacementScope] block invoked once the [measurer] has computed layout
 * positions for [measurables], delegating actual placement to the measurer.
 */
internal class PlacementLayoutLambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val layoutMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Must receive the same layoutMap that performMeasure filled in this pass, because
        // placement looks up children through it.
        measurer.performLayout(scope, measurables, layoutMap)
    }
}
