/*
 * Composable content for a ConstraintLayout holding an anchor and a tooltip. The anchor is
 * constrained by ParentEdgesConstraint, and the tooltip sits after the anchor's end edge, placed
 * between its top and bottom by the arrow's fraction. Each composition writes stateHolder, resets
 * the scope, rebuilds both references and constraints, and compares the helpers hash with its
 * value before the reset. onSideEffect runs after apply only when the constraints changed. The
 * offset pads the anchor on one side and widens the tooltip's gap on both.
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
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

private class TooltipBoxContentStart(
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
        // Writing this state during composition makes readers of it remeasure after every
        // recomposition of this content.
        stateHolder.value = Unit

        // Compared after the constraints are rebuilt to detect a change.
        val hashCodeBeforeReset = scope.helpersHashCode
        // reset must come before createRefs so this pass's references and constraints replace the
        // previous ones instead of adding to them.
        scope.reset()

        val (anchorRef, tooltipRef) = scope.createRefs()

        val anchorModifier = with(scope) {
            // The anchor is pinned to the parent's start edge and centred between its top and
            // bottom.
            Modifier
                .constrainAs(
                    ref = anchorRef,
                    constrainBlock = ParentEdgesConstraint,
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

        // For example, gap 8.dp with offset 3.dp gives 11.dp of padding above and below the
        // tooltip.
        val absoluteOffset = if (offset < 0.dp) { offset * -1f } else { offset }
        val combinedGap = gap + absoluteOffset

        // Reused until anchorRef or anchorProvider changes, and fraction is read each time the
        // block runs.
        val referenceConstraint = remember<ConstrainScope.() -> Unit>(anchorRef, anchorProvider) {
            constrainBlock@ {
                // Bias splits the slack between anchor and tooltip: a 100 dp anchor and a 60 dp
                // box leave 40 dp, and fraction 0.25 puts 10 dp of it above.
                val fraction = anchorProvider.fraction
                // Bias 0 aligns the tooltip's top with the anchor's top, 1 aligns the bottoms, and
                // 0.5 centres it.
                linkTo(top = anchorRef.top, bottom = anchorRef.bottom, bias = fraction)
                // Places the tooltip after the anchor's end edge.
                start.linkTo(anchor = anchorRef.end)
            }
        }

        val tooltipModifier = with(scope) {
            // The padded box is what gets biased, so combinedGap counts in its height when the
            // slack is worked out.
            Modifier.constrainAs(ref = tooltipRef, constrainBlock = referenceConstraint)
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
            // A pass whose rebuilt constraints hash the same as before runs nothing here.
            SideEffect(onSideEffect)
        }
    }
}
