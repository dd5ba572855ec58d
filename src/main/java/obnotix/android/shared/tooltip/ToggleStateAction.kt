/*
 * Flips the boolean state and then marks the inline constraint set as known dirty, so the next
 * measure pass treats it as changed.
 */
package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Toggles [state] and marks the [constraintSet] as dirty.
 */
internal class ToggleStateAction(
    private val state: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        constraintSet.setKnownDirty(true)
    }
}
