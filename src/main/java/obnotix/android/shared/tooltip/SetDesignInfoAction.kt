/*
 * Registers the given measurer as the design info provider in a semantics block, so the node
 * exposes the same measurer that performs layout.
 */
package obnotix.android.shared.tooltip

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

class SetDesignInfoAction(private val measurer: Measurer2) :
  (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.setDesignInfoProvider(measurer)
  }
}
