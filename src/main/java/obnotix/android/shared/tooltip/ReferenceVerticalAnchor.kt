package obnotix.android.shared.tooltip

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains a box vertically between the top and bottom of [reference], using the
 * bias given by [biasSource], and places its end on the start of [reference].
 */
internal class ReferenceVerticalAnchor(
    private val reference: ConstrainedLayoutReference,
    private val biasSource: TooltipArrow
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Bias 0 aligns with the reference's top, 1 with its bottom, and 0.5 centers.
            // End-on-start puts this box just before the reference.
            linkTo(reference.top, reference.bottom, bias = biasSource.fraction)
            end.linkTo(reference.start)
        }
    }
}

/** The same, with the box after the end of [reference] (from TooltipBoxContentStart). */
internal class ReferenceVerticalAnchorEnd(
    private val reference: ConstrainedLayoutReference,
    private val biasSource: TooltipArrow
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            linkTo(top = reference.top, bottom = reference.bottom, bias = biasSource.fraction)
            start.linkTo(anchor = reference.end)
        }
    }
}
