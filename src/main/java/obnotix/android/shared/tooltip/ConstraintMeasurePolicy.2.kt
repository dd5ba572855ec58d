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

private class ConstraintMeasurePolicy(
    private val preMeasureState: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val postMeasureState: MutableState<Unit>,
) : MeasurePolicy {
    /**
     * Passed unchanged to the measurer on every pass.
     */
    private val optimizationFlags = 257

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        // This is a fresh map for each pass. performMeasure fills it and performLayout reads it,
        // so both need the same map and measurables.
        val placeables: MutableMap<Measurable, Placeable> = mutableMapOf()
        // Reading the states makes this measurement observe their changes.
        preMeasureState.value

        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationFlags,
        )

        postMeasureState.value

        // The reported size is the one the measurer computed, not the incoming constraints.
        return layout(
            width = size.width,
            height = size.height,
        ) {
            measurer.performLayout(
                this,
                measurables,
                placeables,
            )
        }
    }
}
