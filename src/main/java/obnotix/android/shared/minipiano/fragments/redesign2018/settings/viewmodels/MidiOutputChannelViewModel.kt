/*
 * Keeps the MIDI output channel selection while the dialog is open and writes it to preferences
 * when asked. Toggle, clear and select-all change only the in-memory StateFlow. onSettingsChanged
 * saves the current set, and onReset clears the set and saves at once.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.SettingsActions
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * The MIDI output channel override dialog: the 16 channels (zero-based) and the ones chosen, kept
 * until applied.
 */
class MidiOutputChannelViewModel(private val preferences: PianoPreferences) : ViewModel(), SettingsActions {
    data class ChannelState(
        val allChannels: List<Int>,
        val selectedChannels: Set<Int>,
    )

    /**
     * Channels run from 0 to 15. The starting selection is read from preferences once, and toSet
     * drops any duplicates.
     */
    private val mutableState = MutableStateFlow(ChannelState((0 until 16).toList(), preferences.getMidiOutChannels().toSet()))
    val state: StateFlow<ChannelState> = mutableState

    override fun onChannelToggled(channel: Int, isSelected: Boolean) {
        // update applies the change atomically. Adding a channel that is already selected, or
        // removing one that is not, leaves the set unchanged.
        mutableState.update {
            it.copy(selectedChannels = if (isSelected) it.selectedChannels + channel else it.selectedChannels - channel)
        }
    }

    override fun clearMidiOutOverrideChannels() {
        mutableState.update { it.copy(selectedChannels = emptySet()) }
    }

    override fun selectAllMidiOutOverrideChannels() {
        mutableState.update { it.copy(selectedChannels = it.allChannels.toSet()) }
    }

    /** No override: notes go out on the channels they are played on. */
    override fun onReset() {
        clearMidiOutOverrideChannels()
        onSettingsChanged()
    }

    override fun onSettingsChanged() {
        // The set is saved in ascending order; for example, {9, 0, 3} is stored as [0, 3, 9].
        preferences.setMidiOutChannels(mutableState.value.selectedChannels.sorted())
    }
}
