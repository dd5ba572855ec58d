/*
 * Holds a tooltip's background colour, arrow size, corner radius and content padding, each in its
 * own Compose state exposed through read-only getters. rememberTooltipStyle builds one instance
 * with theme-based defaults and keeps it across recompositions.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class TooltipStyle(
  color: Color,
  arrowWidth: Dp,
  arrowHeight: Dp,
  cornerRadius: Dp,
  padding: PaddingValues
) {

  /**
   * Each value sits in its own state, so reading one getter only tracks that single value.
   */
  private val backgroundColorState: MutableState<Color> = mutableStateOf(color)

  private val arrowWidthState: MutableState<Dp> = mutableStateOf(arrowWidth)

  private val arrowHeightState: MutableState<Dp> = mutableStateOf(arrowHeight)
  private val cornerRadiusState: MutableState<Dp> = mutableStateOf(cornerRadius)
  private val paddingState: MutableState<PaddingValues> =
    mutableStateOf(padding)
  val backgroundColor: Color
    get() = backgroundColorState.value

  val arrowWidth: Dp
    get() = arrowWidthState.value

  val arrowHeight: Dp
    get() = arrowHeightState.value

  val cornerRadius: Dp
    get() = cornerRadiusState.value
  val padding: PaddingValues
    get() = paddingState.value
}

/**
 * The remember block has no keys, so it builds the style only once per call site. Later changes to
 * any argument, such as a new theme secondary colour, never reach the returned style.
 */
@Composable
fun rememberTooltipStyle(
  backgroundColor: Color = MaterialTheme.colors.secondary,
  cornerRadius: Dp = 8.dp,
  arrowWidth: Dp = 24.dp,
  arrowHeight: Dp = 8.dp,
  contentPadding: PaddingValues = PaddingValues(12.dp),
): TooltipStyle = remember {
  TooltipStyle(
    color = backgroundColor,
    arrowWidth = arrowWidth,
    arrowHeight = arrowHeight,
    cornerRadius = cornerRadius,
    padding = contentPadding,
  )
}
