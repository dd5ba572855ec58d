package obnotix.android.shared.minipiano.preferences

import kotlinx.coroutines.flow.Flow

/** The stored sort choice of a list; the flow emits the current choice and each change. */
class SortSettingsStore(private val sortSettings: Preference<String>) {
    fun getSortSettingsFlow(): Flow<String> = sortSettings.asFlow()
}
