package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins a box to the top, end and bottom edges of its parent ConstraintLayout.
 */
internal object TopEndBottomAnchor : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // There is no start link, so the box sits at the parent's end, centered between top
            // and bottom.
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
