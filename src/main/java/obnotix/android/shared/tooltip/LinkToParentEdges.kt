/*
 * Constrains an element's start, top and end to its parent's edges, leaving its bottom
 * unconstrained.
 */
package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope

internal object LinkToParentEdges : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.top.linkTo(scope.parent.top)
    scope.end.linkTo(scope.parent.end)
  }
}
