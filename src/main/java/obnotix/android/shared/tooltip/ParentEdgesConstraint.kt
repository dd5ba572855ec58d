/*
 * Supplies a reusable ConstraintLayout block anchoring a composable to its parent's start, top and
 * bottom.
 */
package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope

internal val ParentEdgesConstraint: ConstrainScope.() -> Unit = constrainBlock@ {
    // End stays unlinked, so horizontal placement follows start; top plus bottom links center it
    // vertically.
    start.linkTo(anchor = parent.start)
    top.linkTo(anchor = parent.top)
    bottom.linkTo(anchor = parent.bottom)
}
