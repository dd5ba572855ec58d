/*
 * Constrains an element below a reference and places it horizontally between the reference's start
 * and end, using the arrow's fraction as the bias. The default fraction of 0.5 centres it.
 */
package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LinkToReferenceBottom(
  private val reference: ConstrainedLayoutReference,
  private val arrow: TooltipArrow
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.linkTo(reference.start, reference.end, bias = arrow.fraction)
    scope.top.linkTo(reference.bottom)
  }
}
