package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class ToggleStateAction(
    private val toggleState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    /**
     * Flipping the flag makes its readers update, and the dirty mark forces the constraints to be
     * re-evaluated.
     */
    override fun invoke() {
        toggleState.value = toggleState.value.not()
        constraintSet.setKnownDirty(true)
    }
}
