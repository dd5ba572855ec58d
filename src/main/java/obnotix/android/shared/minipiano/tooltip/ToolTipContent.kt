package obnotix.android.shared.minipiano.tooltip

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.MutableStateFlow
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.tooltip.Tooltip
import obnotix.android.shared.tooltip.TooltipOwner
import obnotix.android.shared.tooltip.rememberTooltipStyle

@Composable
fun ToolTipContent(
    owner: TooltipOwner,
    toolTipPrompt: TooltipPrompt
) {
    // In inspection mode this never calls observeShouldShow(), so nothing is read from preferences
    // and the tooltip stays hidden.
    val shouldShowTooltip =
        if (LocalInspectionMode.current) MutableStateFlow(false).collectAsState()
        else toolTipPrompt.observeShouldShow().collectAsState(initial = false)

    // Starts false until the flow emits, so the tooltip never flashes before the dismissed list is
    // read.
    if (shouldShowTooltip.value) {
        Tooltip(
            owner = owner,
            modifier = Modifier.clickable {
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
