package obnotix.android.shared.minipiano.ratings

/**
 * The server address that feedback is posted to.
 */
class FeedbackService(private val url: String) {
    fun getFeedbackUrl(): String = url
}
