/*
 * Decides whether the remove-ads entry is offered, based on the type of the handler injected for
 * it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.data

import obnotix.android.minipiano.state.ActivityHandler
import obnotix.android.minipiano.state.NoOpActivityHandler

/**
 * Whether the "Remove ads" offer can be shown: only when the app binds a handler that can show it
 * (the no-op handler of a build without the offer shows nothing).
 */
class PremiumGate(private val removeAdsHandler: ActivityHandler) {
    /**
     * This is a type check, so subclasses of NoOpActivityHandler also count as unavailable.
     */
    fun isAvailable(): Boolean = removeAdsHandler !is NoOpActivityHandler
}
