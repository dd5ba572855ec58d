package obnotix.android.shared.minipiano.preferences

import kotlinx.coroutines.flow.Flow
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.SortSetting

/** The stored sort choice of a list; the flow emits the current choice and each change. */
class SortSettingsStore(private val sortSettings: Preference<String>) {
    fun getSortSettingsFlow(): Flow<String> = sortSettings.asFlow()

    /** The stored choice, kept as "<sort type>,<ascending>"; title ascending until one is stored. */
    fun getSortSetting(): SortSetting {
        val parts = sortSettings.current().split(",")
        val type = SongSortOrder.values().firstOrNull { it.name == parts[0] } ?: SongSortOrder.Title
        return SortSetting(type, parts.getOrNull(1) != "false")
    }

    fun setSortSetting(setting: SortSetting) = sortSettings.set("${setting.sortType.name},${setting.sortAscending}")
}
