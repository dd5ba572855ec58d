/*
 * Keeps an editable list of controller adjustments in step with a store and publishes it as
 * LiveData. Every edit changes the working copy, writes the whole list to the repository, then
 * reloads it from the repository, so the published state shows what the store returns. Separately,
 * a coroutine polls the repository's result history and update counts every 250 ms into snapshots.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.preferences.PianoPreferences

class MidiAdjustmentsViewModel(private val preferences: PianoPreferences, val repository: MidiAdjustmentsStore) : ViewModel() {

    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = mutableState

    data class ViewState(
        val adjustments: List<Adjustment.ControllerAdjustment>
    ) {
        override fun toString(): String = "State(adjustments=$adjustments)"
    }

    class ControllerSnapshot(
        val groups: Map<String, List<MidiAdjustmentStore.AdjustmentResult>>,
        val counts: Map<String, Int>
    )

    /**
     * Gets a new snapshot object on every poll, even if the repository data is unchanged.
     */
    val snapshots = MutableLiveData<ControllerSnapshot>()

    // Working copy of the adjustments held by the repository.
    private var adjustments: MutableList<Adjustment.ControllerAdjustment> = mutableListOf()

    init {
        loadAdjustments()
        /**
         * The first state is set synchronously, so observers see the loaded list as soon as they
         * subscribe.
         */
        mutableState.value = ViewState(adjustments.toList())

        // Polls the repository every 250 ms for as long as the view model's scope is active.
        viewModelScope.launch {
            while (true) {
                val resultHistory = repository.getResultHistory()
                val updateCounts = repository.getUpdateCounts()

                // Setting value directly works because viewModelScope runs on the main dispatcher.
                snapshots.value = ControllerSnapshot(
                    resultHistory,
                    updateCounts
                )

                // The loop suspends here, and this is where cancelling the scope ends it.
                delay(250)
            }
        }
    }

    /**
     * A null from the repository leaves an empty list.
     */
    private fun loadAdjustments() {
        adjustments = mutableListOf()
        val retrievedAdjustments = repository.getAdjustments()
        if (retrievedAdjustments != null) {
            adjustments.addAll(retrievedAdjustments)
        }
    }

    fun addAdjustment(adjustment: Adjustment.ControllerAdjustment) {
        adjustments.add(adjustment)
        repository.setAdjustments(adjustments.toList())

        // The reload replaces the local edit with whatever the repository now returns.
        loadAdjustments()
        mutableState.value = ViewState(adjustments.toList())
    }

    fun replaceAdjustment(old: Adjustment.ControllerAdjustment, new: Adjustment.ControllerAdjustment) {
        // The old adjustment must be in the list. Matching uses data-class equality, so the first
        // equal entry is replaced in place, for example [a, b, c] with old b gives [a, new, c].
        val index = adjustments.indexOf(old)
        adjustments.removeAt(index)
        adjustments.add(index, new)
        repository.setAdjustments(adjustments.toList())

        loadAdjustments()
        mutableState.value = ViewState(adjustments.toList())
    }

    fun removeAdjustment(adjustment: Adjustment.ControllerAdjustment) {
        // Only the first equal entry is removed. If none matches, the unchanged list is still
        // written back.
        adjustments.remove(adjustment)
        repository.setAdjustments(adjustments.toList())

        loadAdjustments()
        mutableState.value = ViewState(adjustments.toList())
    }

    sealed class Adjustment {

        /**
         * Equality covers all four properties, and indexOf and remove above depend on it.
         */
        data class ControllerAdjustment constructor(
            var id: String,

            var controller: Int,

            var increase: Int?,

            var times: Float?
        ) : Adjustment()
    }
}
