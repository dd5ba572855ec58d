package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder

/** The recordings list's order: by what, and which way. */
data class SortSetting(val sortType: SongSortOrder, val sortAscending: Boolean)
