/*
 * Shows a prompt either as a Balloon attached to a classic View or as a Compose Tooltip. A click
 * on either one calls markDismissed, and both watch the dismissed list, so dismissing one hides
 * any other view of the same prompt that is still observing.
 */
package obnotix.android.shared.minipiano.tooltip

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.tooltip.Tooltip
import obnotix.android.shared.tooltip.TooltipOwner
import obnotix.android.shared.tooltip.rememberTooltipStyle

fun createTooltip(
    prompt: TooltipPrompt,
    view: View,
    arrowOrientation: ArrowOrientation
): BalloonHolder? {
    // Returns null when the prompt is already dismissed or, for prompts other than
    // VolumeScreenSettingsPopup, usage time is 60 or more.
    if (prompt.shouldShow()) {
        val context = view.context
        val balloon = Balloon
            .Builder(context)
            .setArrowSize(12)
            .setArrowOrientation(arrowOrientation)
            .setHeight(Integer.MIN_VALUE)
            .setWidth(Integer.MIN_VALUE)
            .setPadding(8)
            .setCornerRadius(4f)
            .setTextSize(16f)
            .setIsVisibleOverlay(false)
            .setDismissWhenOverlayClicked(false)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenClicked(true)
            .setText(context.getString(prompt.textResId))
            .setOnBalloonClickListener {
                prompt.markDismissed()
            }
            .setBackgroundColor(context.getColor(R.color.h))
            .setArrowColor(context.getColor(R.color.h))
            .setTextColor(context.getColor(R.color.i))
            .setLifecycleOwner(view.findViewTreeLifecycleOwner()).build()

        // Watches the dismissed list for as long as the view's lifecycle scope lives. If the view
        // has no lifecycle owner, the safe calls skip this and the balloon only goes away through
        // its own click.
        view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            prompt.observeShouldShow().collectLatest { shouldShow ->
                if (!shouldShow) {
                    balloon.dismiss()
                    // Ends this coroutine after hiding, so this watcher dismisses the balloon at
                    // most once.
                    cancel()
                }
            }
        }
        return BalloonHolder(balloon, view, prompt)
    }
    return null
}

@Composable
fun ToolTipContent(
    owner: TooltipOwner,
    toolTipPrompt: TooltipPrompt
) {
    // Preview rendering gets a fixed false state, so no preferences are read. At runtime, the
    // initial false keeps the tooltip hidden until the first emission. Unlike createTooltip, this
    // checks only the dismissed list and not usage time.
    val shouldShowTooltip =
        if (LocalInspectionMode.current) MutableStateFlow(false).collectAsState()
        else toolTipPrompt.observeShouldShow().collectAsState(initial = false)

    if (shouldShowTooltip.value) {
        Tooltip(
            owner = owner,
            modifier = Modifier.clickable {
                // Writing the id makes observeShouldShow emit false, which removes the tooltip on
                // the next recomposition.
                toolTipPrompt.markDismissed()
            },
            style = rememberTooltipStyle(
                backgroundColor = colorResource(R.color.h),
            ),
        ) {
            Text(
                text = stringResource(id = toolTipPrompt.textResId),
                color = colorResource(R.color.i),
                fontSize = 16.sp,
            )
        }
    }
}
