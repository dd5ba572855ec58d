package obnotix.android.minipiano.ads.ui.adapters

/**
 * Pairs an ordered adapter list with a debug flag.
 */
data class AdAdapterCollection(val main: List<AdAdapter>, val debug: Boolean)
