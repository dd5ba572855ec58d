/*
 * Composable content for a ConstraintLayout holding an anchor and a tooltip, the tooltip
 * constrained against the anchor's reference by a block built from that reference and the arrow.
 * Each composition writes stateHolder, resets the scope and rebuilds both references and their
 * constraints. It then compares the helpers hash with its value before the reset, so onSideEffect
 * runs only when something changed. The offset pads the anchor on one side and widens the
 * tooltip's gap on both.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

private class TooltipBoxContentEnd(
    private val stateHolder: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onSideEffect: () -> Unit,
    private val offset: Dp,
    private val gap: Dp,

    private val anchorProvider: TooltipArrow,
    private val anchorContent: @Composable () -> Unit,
    private val tooltipContent: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing this state during composition invalidates any measurement that read it, so the
        // layout remeasures whenever this content recomposes.
        stateHolder.value = Unit

        // Taken before reset so the constraints rebuilt below can be compared with the previous
        // pass.
        val hashCodeBeforeReset = scope.helpersHashCode
        // reset must come before createRefs so that this pass's references and constraints replace
        // the previous ones instead of adding to them.
        scope.reset()

        val (anchorRef, tooltipRef) = scope.createRefs()

        val anchorModifier = with(scope) {
            // A negative offset pads the anchor's top by twice its size and a positive one pads
            // the bottom, e.g. offset -4.dp gives 8.dp top and 0.dp bottom.
            Modifier
                .constrainAs(
                    ref = anchorRef,
                    constrainBlock = TopEndBottomAnchor,
                )
        }
            .then(
                Modifier.padding(
                    top = if (offset < 0.dp) offset * -2f else 0.dp,
                    bottom = if (offset > 0.dp) offset * 2f else 0.dp,
                )
            )

        // Declared before the tooltip, so the tooltip draws over the anchor wherever they overlap.
        Box(
            modifier = anchorModifier,
            contentAlignment = Alignment.TopStart,
            content = { anchorContent.invoke() },
        )

        // Only the offset's size matters from here on; its sign already chose which side of the
        // anchor was padded.
        val absoluteOffset = if (offset < 0.dp) { offset * (-1) } else { offset }
        // For example, gap 6.dp with offset -4.dp gives 10.dp of padding above and below the
        // tooltip.
        val combinedGap = gap + absoluteOffset

        // Rebuilt only when the anchor ref or the arrow changes.
        val constraint = remember(anchorRef, anchorProvider) {
            ReferenceVerticalAnchor(reference = anchorRef, biasSource = anchorProvider)
        }

        // combinedGap is added both above and below, so the constrained box is taller than the
        // tooltip by twice that amount.
        val tooltipModifier = with(scope) {
            Modifier.constrainAs(ref = tooltipRef, constrainBlock = constraint)
        }
            .then(
                Modifier.padding(
                    top = combinedGap,
                    bottom = combinedGap,
                )
            )

        Box(
            modifier = tooltipModifier,
            contentAlignment = Alignment.TopStart,
            content = { tooltipContent.invoke() },
        )

        /* check if any constraints have changed */
        if (scope.helpersHashCode != hashCodeBeforeReset) {
            // Runs onSideEffect only after this composition is applied, and only if the
            // constraints changed.
            SideEffect(onSideEffect)
        }
    }
}
