/*
 * Keeps the MIDI settings screen state in one flow: a State holding the out-channel setting item,
 * an optional dialog and an Active or Inactive status. Every change rebuilds the whole State
 * through createState and assigns it to the flow, so the UI only needs that flow. Changes include
 * the dialog opening or closing, the preferences flow emitting, the selected device changing, or
 * refresh being called. Device and status clicks are passed on to the MIDI controller.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.SettingItemFactory
import obnotix.android.shared.minipiano.midi.control.MidiController
import obnotix.android.shared.minipiano.midi.port.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.preferences.PianoPreferences

class MidiSettingsViewModel(
    private val midiController: MidiController,
    private val preferences: PianoPreferences,
    deviceStateHolder: DeviceStateHolder
): ViewModel() {
    val devices = midiController.getDevices()
    val selectedDevice = deviceStateHolder.getState()

    data class State(
        val settings: List<SettingItemFactory>,
        val dialog: Dialog?,
        val status: Status
    )
    /** Active while MIDI input is on and a device is in use. */
    sealed interface Status {
        data object Active: Status
        data object Inactive: Status
    }
    sealed interface Dialog {
        data object MidiOutChannelDialog: Dialog
    }

    /**
     * Must come after selectedDevice, because createState reads selectedDevice.value; declaring it
     * earlier would read an uninitialised field.
     */
    private val state = MutableStateFlow(createState())
    fun getState(): MutableStateFlow<State> = state

    /**
     * This is the only screen state kept outside the flow; set it before calling createState,
     * which reads it.
     */
    private var dialogVisible = false

    private fun createState(): State {
        // The list always has exactly one item, and the out channels are read from preferences
        // again on every rebuild.
        val settings = listOf(SettingItemFactory.MidiOutChannel(preferences.getMidiOutChannels()))
        // For example, with MIDI enabled but no device selected, status is Inactive.
        return State(
            settings = settings,
            dialog = when(dialogVisible) {
                true -> Dialog.MidiOutChannelDialog
                else -> null
            },
            status = if (midiController.isMidiEnabled() && selectedDevice.value != null) Status.Active else Status.Inactive
        )
    }

    init {
        // Rebuild the state every time the observed settings flow emits
        viewModelScope.launch {
            preferences.getSortSettingsStore().getSortSettingsFlow().collect {
                refresh()
            }
        }
        // collect suspends for the ViewModel's lifetime, so each flow needs its own launch; in one
        // coroutine the second collect would never start.
        viewModelScope.launch {
            selectedDevice.collect { refresh() }
        }
    }

    fun onSettingSelected(item: SettingItemFactory) {
        when(item) {
            is SettingItemFactory.MidiOutChannel -> {
                dialogVisible = true
                state.value = createState()
            }
        }
    }

    fun hideDialog() {
        dialogVisible = false
        state.value = createState()
    }

    fun refresh() {
        state.value = createState()
    }

    /** Connects the device in use again. */
    fun onStatusClicked() {
        selectedDevice.value?.let { midiController.select(it) }
        refresh()
    }

    fun onDeviceClicked(device: MidiDevice2<*>) {
        // A device other than the selected one is marked active; clicking the selected one calls
        // select on it again.
        if(device != selectedDevice.value) {
            midiController.setActive(device, true)
        } else {
            midiController.select(device)
        }
    }

}
