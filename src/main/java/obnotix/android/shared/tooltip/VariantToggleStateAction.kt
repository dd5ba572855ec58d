/*
 * Each call inverts the stored boolean and sets the constraint set's known-dirty flag, which
 * forces its constraints to be applied again.
 */
package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Toggles [state] and marks the [constraintSet] as dirty.
 */
internal class VariantToggleStateAction(
    private val state: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        constraintSet.setKnownDirty(true)
    }
}
