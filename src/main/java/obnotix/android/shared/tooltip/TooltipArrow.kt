/*
 * Holds the tooltip arrow's position in Compose state behind read-only getters. The horizontal
 * fraction starts at 0.5 and the offset at zero, and the public constructor always uses the zero
 * offset.
 */
package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class TooltipArrow private constructor(initialOffset: Dp) {

  constructor() : this(0.dp)

  private val fractionState: MutableState<Float> = mutableStateOf(.5F)
  private val offsetState: MutableState<Dp> = mutableStateOf(initialOffset)

  val fraction: Float
    get() = fractionState.value

  val offset: Dp
    get() = offsetState.value
}
