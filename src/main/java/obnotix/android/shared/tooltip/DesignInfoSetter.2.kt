package obnotix.android.shared.tooltip

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

private class DesignInfoSetter(
    private val designInfoProvider: Measurer2,
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Exposes the measurer through semantics as the design info provider for layout tooling.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(designInfoProvider)
    }
}
