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
 * [constraintSet] and places them through [VariantPlacementLambda].
 */
internal class VariantMeasurePolicy(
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
        // This map is created fresh on every measure. performMeasure populates it, and the
        // placement lambda below consumes it.
        val layoutMap: MutableMap<Measurable, Placeable> = mutableMapOf()

        // Read observable state before measuring so that a change to it triggers a new measure
        dirtyState.value

        // The measurer resolves the inline constraint set against the incoming constraints and
        // returns the overall size.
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

        // Passing this pass's measurables and map keeps placement consistent with the measurement
        // just done.
        return layout(
            size.width,
            size.height,
            placementBlock = VariantPlacementLambda(measurer, measurables, layoutMap)
        )
    }
}
