package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * A [MeasurePolicy] that measures the children with [measurer] against the inline
 * [constraintSet] and places them through [PlacementLayoutLambda].
 */
internal class ConstraintMeasurePolicy(
    private val dirtyState: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val trackedState: MutableState<*>
) : MeasurePolicy {

    // Flags passed to the measurer with every measure request
    private val flags = 257

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map for each measure pass. The measurer fills it and the placement block reads it,
        // so no two passes share entries.
        val layoutMap: MutableMap<Measurable, Placeable> = mutableMapOf()

        // Read observable state before measuring so that a change to it triggers a new measure
        dirtyState.value

        // The measured size becomes this layout's own size. The same flags value goes to the
        // measurer on every call.
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                layoutMap,
                flags
            )

        // read MutableState values to invalidate this ConstraintLayout when State is toggled
        trackedState.value

        // The placement block captures this pass's measurables and map, so it places exactly what
        // was just measured.
        return layout(
            size.width,
            size.height,
            placementBlock = PlacementLayoutLambda(measurer, measurables, layoutMap)
        )
    }
}
