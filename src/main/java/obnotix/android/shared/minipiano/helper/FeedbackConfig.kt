/*
 * Decides from the service's feedback URL: a missing service, a null URL or a blank one such as "
 * " all give false.
 */
package obnotix.android.shared.minipiano.helper

import obnotix.android.shared.minipiano.ratings.FeedbackService

/**
 * Whether feedback can be posted from the app: only where the build names a feedback server.
 * Otherwise the feedback screen offers the e-mail route alone.
 */
class FeedbackConfig(private val feedbackService: FeedbackService?) {
    fun canSubmitFeedback(): Boolean = !feedbackService?.getFeedbackUrl().isNullOrBlank()
}
