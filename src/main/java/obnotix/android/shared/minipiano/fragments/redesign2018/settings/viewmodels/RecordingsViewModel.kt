package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder

/** Holds the sort choice of the recordings screen. */
class RecordingsViewModel : ViewModel() {

    private val state = MutableLiveData(SortSetting(SongSortOrder.Title, true))

    fun getState(): LiveData<SortSetting> = state

    fun setSortType(sortType: SongSortOrder) {
        state.value = state.value!!.copy(sortType = sortType)
    }

    fun toggleSortAscending() {
        val current = state.value!!
        state.value = current.copy(sortAscending = !current.sortAscending)
    }
}
