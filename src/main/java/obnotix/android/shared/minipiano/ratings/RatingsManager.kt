package obnotix.android.shared.minipiano.ratings

/**
 * The parts the rating prompt is assembled from: the sources of app information, the prompt
 * policies and the handlers of the prompt's view commands.
 */
class RatingsManager(
    val appInfoSources: List<Any>,
    val ratingsPolicy: List<RatingsPromptPolicy>,
    val viewCommands: List<Any>,
)
