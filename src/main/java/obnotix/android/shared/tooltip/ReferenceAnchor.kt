package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains a box horizontally between the start and end of [reference], using the
 * bias given by [biasSource], and places its bottom on the top of [reference].
 */
internal class ReferenceAnchor(
    private val reference: ConstrainedLayoutReference,
    private val biasSource: TooltipArrow
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Bias 0 aligns with the reference's start, 1 with its end, and 0.5 centers.
            // Bottom-on-top stacks this box above the reference.
            linkTo(reference.start, reference.end, bias = biasSource.fraction)
            bottom.linkTo(reference.top)
        }
    }
}
