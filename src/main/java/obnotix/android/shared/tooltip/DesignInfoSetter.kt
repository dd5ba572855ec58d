package obnotix.android.shared.tooltip

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Registers [measurer] as the design info provider of the semantics node.
 */
internal class DesignInfoSetter(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Exposes the measurer through semantics so tooling can query this layout's constraint
        // design info.
        semantics.setDesignInfoProvider(measurer)
    }
}
