package obnotix.android.minipiano.ads.ui.adapters

/**
 * Pairs an ordered adapter list with the house-ad flag.
 */
data class AdAdapterCollection(val adapters: List<AdAdapter>, val enableHouseAds: Boolean)
