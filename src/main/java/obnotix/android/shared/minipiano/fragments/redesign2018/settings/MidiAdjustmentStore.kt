/*
 * Persists MIDI controller adjustments as Gson JSON in PianoPreferences and publishes each saved
 * or loaded list through a shared flow. Construction loads the stored list, so the flow gets a
 * value from the start. Separately, it keeps an in-memory history and count of input-to-output
 * results for each key. Every method except the flow getter is synchronized, and the history and
 * count getters return copies.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.preferences.PianoPreferences

class MidiAdjustmentStore(private val preferences: PianoPreferences) : MidiAdjustmentsStore {

    private var resultHistory: MutableMap<String, MutableList<AdjustmentResult>> = mutableMapOf()

    private var counts = mutableMapOf<String, Int>()
    /**
     * Replay of 1 lets a new collector receive the latest list immediately.
     */
    private var updates = MutableSharedFlow<List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>>(
        replay = 1
    )

    override fun getAdjustmentsFlow(): MutableSharedFlow<List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>> {
        return updates
    }

    init {
        this.getAdjustments()
    }

    @Synchronized override fun setAdjustments(adj: List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>) {

        val wrapper = MidiAdjustmentStorage(controllerAdjustments = adj.toMutableList())

        // Wrapping the list in MidiAdjustmentStorage gives the JSON a single object root, which
        // getAdjustments parses back with the same class.
        val str = Gson().toJson(wrapper, wrapper::class.java)

        this.preferences.setMidiAdjustmentsJson(str)

        // Emission runs on a separately launched coroutine, so the method returns after the
        // preferences write but possibly before collectors see the new list.
        CoroutineScope(Dispatchers.IO).launch {
            this@MidiAdjustmentStore.updates.emit(adj.toMutableList())
        }
    }


    @Synchronized override fun getAdjustments(): List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>? {
        with(this.preferences.getMidiAdjustmentsJson()) {
            // An empty stored string skips parsing and falls through to the empty-list path.
            if (this.count() > 0) {
                try {
                    val storage: MidiAdjustmentStorage = Gson().fromJson(this, MidiAdjustmentStorage::class.java)

                    CoroutineScope(Dispatchers.IO).launch {
                        this@MidiAdjustmentStore.updates.emit(storage.controllerAdjustments.toMutableList())
                    }

                    return storage.controllerAdjustments
                } catch (ignored: Exception) { }
            }

            // Nothing stored or unreadable: publish an empty list
            CoroutineScope(Dispatchers.IO).launch {
                this@MidiAdjustmentStore.updates.emit(listOf())
            }

            // Callers get null here, while flow collectors get an empty list.
            return null
        }
    }

    @Synchronized override fun updateAdjustment(key: String, input: Int, output: Int) {
        val entry = resultHistory.getOrPut(key) {
            mutableListOf()
        }

        entry.add(AdjustmentResult(input, output, Date().time))

        // Keep only the 25 most recent results per key
        if (entry.count() > 25)
            entry.removeAt(0)

        // The count is never trimmed, so after 30 updates to a key the history holds 25 results
        // but the count reads 30.
        counts[key] = (counts[key]?: 0) + 1


    }

    @Synchronized override fun getResultHistory(): MutableMap<String, MutableList<AdjustmentResult>> {
        // Both the map and each list are new, so callers cannot alter the stored history.
        return resultHistory.mapValuesTo(mutableMapOf()) { it.value.toMutableList() }
    }

    @Synchronized override fun getUpdateCounts(): Map<String, Int> {
        return this.counts.toMutableMap()
    }

    data class AdjustmentResult(
        val inputValue: Int,
        val outputValue: Int,
        val timestamp: Long
    )

    data class MidiAdjustmentStorage(
        var controllerAdjustments: List<MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment>
    )
}
