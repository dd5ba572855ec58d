/*
 * Holds the recordings screen's sort type and direction as LiveData and saves every change to the
 * sort settings store.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/** Holds the sort choice of the recordings screen, kept in the preferences' sort settings store. */
class RecordingsViewModel : ViewModel() {

    /**
     * The store is fetched from Koin when the view model is created, so PianoPreferences must
     * already be registered by then.
     */
    private val store = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java).getSortSettingsStore()

    private val state = MutableLiveData(store.getSortSetting())

    fun getState(): LiveData<SortSetting> = state

    /**
     * The !! relies on the setting read from the store at construction being non-null.
     */
    fun setSortType(sortType: SongSortOrder) = update(state.value!!.copy(sortType = sortType))

    fun toggleSortAscending() {
        val current = state.value!!
        update(current.copy(sortAscending = !current.sortAscending))
    }

    /**
     * The in-memory value is set before saving. LiveData's setValue must be called on the main
     * thread, so update must be too.
     */
    private fun update(setting: SortSetting) {
        state.value = setting
        store.setSortSetting(setting)
    }
}
