package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleStateAction(
  private val state: MutableState<Boolean?>,
  private val dsl: ConstraintSetForInlineDsl
) : () -> Unit {
  override fun invoke() {
    // The state must be non-null here, or !! throws. Marking the DSL dirty makes the constraints
    // get rebuilt.
    state.value = !state.value!!
    dsl.setKnownDirty(true)
  }
}
