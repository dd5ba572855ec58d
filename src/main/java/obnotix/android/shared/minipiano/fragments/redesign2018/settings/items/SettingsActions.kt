/*
 * Operations on the MIDI output channel selection; MidiOutputChannelViewModel shows how each one
 * changes or stores it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

/**
 * Callbacks raised by the MIDI output channel dialog; a channel is reported together with its
 * requested selection.
 */
interface SettingsActions {
    fun onChannelToggled(channel: Int, isSelected: Boolean)

    fun clearMidiOutOverrideChannels()

    fun selectAllMidiOutOverrideChannels()

    fun onReset()

    fun onSettingsChanged()
}
