/*
 * Callbacks the volume dialog calls for slider moves, reset, mute, dismissal and interaction; each
 * implementer decides the effect.
 */
package obnotix.android.shared.minipiano.volume

/** What the volume dialog's controls do. */
interface VolumeActions {
    fun setVolume(type: VolumeType, volume: Float)

    fun resetVolumes()

    fun toggleMute()

    fun onDialogDismissed()

    fun toggleDialogOnInteraction()
}
