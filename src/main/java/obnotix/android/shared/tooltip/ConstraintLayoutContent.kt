/*
 * Both classes are composable lambdas that rebuild a two-box constraint layout each time they run.
 * Each run touches the trigger state, saves the scope's helper hash, resets the scope, creates two
 * references and emits one padded Box per reference. The second Box's constraint block points at
 * the first reference, so the references must be created before that block is built. If the helper
 * hash changed during the run, the callback is queued as a SideEffect, which runs only after the
 * composition is applied.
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
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Composable content of the constraint layout. It resets [layoutScope], lays out
 * [firstContent] and [secondContent] into two constrained wrapper `Box`es, and runs
 * [onChange] as a [SideEffect] when the helpers of the scope changed during composition.
 */
internal class ConstraintLayoutContent(
    private val recomposeTrigger: MutableState<Unit>,
    private val layoutScope: ConstraintLayoutScope,
    private val onChange: () -> Unit,
    private val offset: Dp,
    private val spacing: Dp,
    private val biasSource: TooltipArrow,
    private val firstContent: @Composable () -> Unit,
    private val secondContent: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        recomposeTrigger.value = Unit
        // Saved before the reset so that it can be compared once the new constraints have been
        // declared.
        val contentHashCode = layoutScope.helpersHashCode
        // Clears the previous run's constraints, so references and the hash are rebuilt from
        // scratch.
        layoutScope.reset()
        val (tooltipContent, pointerContent) = layoutScope.createRefs()
        // The offset becomes padding on the opposite side of the first Box: 4.dp gives end 8.dp,
        // and -4.dp gives start 8.dp.
        Box(
            modifier =
                with(layoutScope) {
                    Modifier.constrainAs(tooltipContent, ParentEdgesAnchor)
                }
                    .padding(
                        start = if (offset < 0.dp) offset * -2f else 0.dp,
                        end = if (offset > 0.dp) offset * 2f else 0.dp
                    ),
            contentAlignment = Alignment.TopStart,
            content = { firstContent() }
        )
        // This is spacing plus the absolute offset: spacing 6.dp with offset -4.dp gives 10.dp on
        // both sides.
        val pointerOffset = spacing + if (offset < 0.dp) offset * -1f else offset
        // Keyed on the reference and the arrow, so the same anchor object is reused until either
        // one changes.
        val pointerContentLink =
            remember(
                tooltipContent,
                biasSource
            ) {
                ReferenceAnchor(tooltipContent, biasSource)
            }
        Box(
            modifier =
                with(layoutScope) {
                    Modifier.constrainAs(pointerContent, pointerContentLink)
                }
                    .padding(start = pointerOffset, end = pointerOffset),
            contentAlignment = Alignment.TopStart,
            content = { secondContent() }
        )
        // A changed hash means the declared constraints differ from the previous run.
        if (layoutScope.helpersHashCode != contentHashCode) {
            SideEffect(onChange)
        }
    }
}

/** The same layout for a tooltip above its anchor: the body on top, the arrow below it. */
class ConstraintLayoutContentAbove(
  private val recomposeTrigger: MutableState<Unit?>,
  private val constraintScope: ConstraintLayoutScope,
  private val onSideEffect: () -> Unit,
  private val startOffset: Dp,
  private val endOffset: Dp,
  private val arrow: TooltipArrow,
  private val startContent: @Composable () -> Unit,
  private val endContent: @Composable () -> Unit,
) : @Composable() () -> Unit {
  @Composable
  override fun invoke() {
    recomposeTrigger.value = Unit
    val helpersHashCode = constraintScope.helpersHashCode
    constraintScope.reset()
    val (firstRef, secondRef) = constraintScope.createRefs()
    Box(
      modifier =
        constraintScope
          .constrainAs(
            ref = firstRef,
            constrainBlock = LinkToParentEdges
          )
          .padding(
            start = if (startOffset < 0.dp) startOffset * -2F else 0.dp,
            end = if (startOffset > 0.dp) startOffset * 2F else 0.dp
          ),
      contentAlignment = Alignment.TopStart
    ) {
      startContent()
    }
    // This is the absolute start offset plus the end offset: -3.dp and 5.dp give 8.dp on each
    // side.
    val endPadding = (if (startOffset < 0.dp) -startOffset else startOffset) + endOffset
    Box(
      modifier =
        constraintScope
          .constrainAs(
            ref = secondRef,
            constrainBlock =
              remember(firstRef, arrow) { LinkToReferenceBottom(reference = firstRef, arrow = arrow) }
          )
          .padding(start = endPadding, end = endPadding),
      contentAlignment = Alignment.TopStart
    ) {
      endContent()
    }

    // Queues the callback only when this run changed the scope's helpers.
    if (constraintScope.helpersHashCode != helpersHashCode) {
      SideEffect(onSideEffect)
    }
  }
}
