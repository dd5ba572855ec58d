package obnotix.android.shared.tooltip

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Registers [measurer] as the design info provider of the semantics node.
 */
internal class VariantDesignInfoSetter(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Attaches the measurer to this semantics node, which lets tooling read constraint design
        // information for the layout.
        semantics.setDesignInfoProvider(measurer)
    }
}
