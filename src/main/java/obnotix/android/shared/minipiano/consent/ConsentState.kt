package obnotix.android.shared.minipiano.consent

/**
 * What the consent preference means for the work that waits on it.
 */
sealed class ConsentState {
    /** Go ahead after [delay] milliseconds. */
    data class Delayed(val delay: Long) : ConsentState()

    /** Go ahead now. */
    object Ready : ConsentState()
}
