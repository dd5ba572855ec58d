package obnotix.android.shared.minipiano.ratings

/**
 * The times (epoch milliseconds) at which the rating prompt was shown.
 */
class RatingsHistory(val entries: List<Long>)
