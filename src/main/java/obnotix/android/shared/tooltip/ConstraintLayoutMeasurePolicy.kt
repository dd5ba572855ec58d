/*
 * Measures the children with a ConstraintLayout measurer against a fixed inline constraint set,
 * then lays them out at the size it reports. A placement lambda reuses the measured placeables.
 * The reads of refreshState and remeasureState during measure make a change to either state
 * trigger a new measurement.
 */
package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutMeasurePolicy(
  private val refreshState: MutableState<Unit?>,
  private val measurer: Measurer2,
  private val constraintSet: ConstraintSetForInlineDsl,
  private val remeasureState: MutableState<Unit?>,
) : MeasurePolicy {
  private val layoutFlags = 257

  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints
  ): MeasureResult {
    // performMeasure fills this map with each child's placeable, and the placement lambda then
    // uses it, so placement works on the same measured children.
    val constraintsMap = LinkedHashMap<Measurable, Placeable>()
    // Read so that a change of this state triggers a new measurement
    refreshState.value
    val result =
      measurer.performMeasure(
        constraints,
        layoutDirection,
        constraintSet,
        measurables,
        constraintsMap,
        layoutFlags
      )
    // Read after measuring, so a later change to this state also causes a remeasure.
    remeasureState.value
    return layout(
      result.width,
      result.height,
      placementBlock = ConstraintPlacementLambda(measurer, measurables, constraintsMap)
    )
  }
}
