package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins a box to the start, end and bottom edges of its parent ConstraintLayout.
 */
internal object ParentEdgesAnchor : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // There is no top link, so the box hangs from the parent's bottom edge.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
