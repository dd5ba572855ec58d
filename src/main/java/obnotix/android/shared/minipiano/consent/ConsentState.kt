package obnotix.android.shared.minipiano.consent

/**
 * Where the user stands on the privacy policy, for the work that waits on consent.
 */
sealed class ConsentState {
    /** Consent is given: the waiting work may start after [delay] milliseconds. */
    data class Delayed(val delay: Long) : ConsentState()

    /** No consent yet: the consent dialog is still to be answered. */
    object Ready : ConsentState()
}
