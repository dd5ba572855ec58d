package obnotix.android.shared.tooltip

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * A [Placeable.PlacementScope] block invoked once the [measurer] has computed layout
 * positions for [measurables], delegating actual placement to the measurer.
 */
internal class VariantPlacementLambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val layoutMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Uses the layoutMap filled by the matching performMeasure call, so it has to be invoked
        // after that measure pass.
        measurer.performLayout(scope, measurables, layoutMap)
    }
}
