package obnotix.android.shared.minipiano.ratings

/**
 * The rule set that the rating prompt follows; this build adds no rule of its own.
 */
class RatingsPromptPolicy
