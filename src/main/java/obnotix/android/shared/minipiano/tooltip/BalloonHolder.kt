/*
 * Bundles a Balloon with its anchor view and prompt, so the three travel together; balloon()
 * exposes the private balloon.
 */
package obnotix.android.shared.minipiano.tooltip

import android.view.View
import com.skydoves.balloon.Balloon

/** A tooltip balloon built for [anchor] and the prompt that it shows. */
class BalloonHolder(
    private val balloon: Balloon,
    val anchor: View,
    val prompt: TooltipPrompt,
) {
    fun balloon(): Balloon = balloon
}
