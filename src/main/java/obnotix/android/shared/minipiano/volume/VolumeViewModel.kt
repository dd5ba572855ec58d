/*
 * Holds the volume dialog's state as one MutableStateFlow. It combines the music-stream volume and
 * its maximum from AudioManager with the app volume, metronome volume, manual mute and auto-show
 * flags read through the preference objects. Each action writes its store and then replaces the
 * whole state with buildState, which rereads every source. A background collector also rebuilds
 * the state when the broadcast flow or the mute preference emits, and it keeps the dialog flags
 * from the current state. Showing, hiding and toggling auto-show are logged to analytics.
 */
package obnotix.android.shared.minipiano.volume

import android.media.AudioManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.preferences.BooleanPreference
import obnotix.android.shared.minipiano.preferences.IntPreference
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

/**
 * The primary constructor is private. The public constructor below always supplies Dispatchers.IO
 * as the dispatcher.
 */
class VolumeViewModel private constructor(
    private val audioManager: AudioManager,
    private val volumeChanges: Flow<Boolean>,
    private val manualMuteStore: BooleanPreference,
    private val volumeStore: IntPreference,
    private val metronomeVolumeStore: IntPreference,
    private val dialogOnInteractionStore: BooleanPreference,
    private val analytics: AnalyticsTracker,
    private val analyticsLogger: AnalyticsTracker,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel(), VolumeActions {

    constructor(
        audioManager: AudioManager,
        volumeChanges: Flow<Boolean>,
        manualMuteStore: BooleanPreference,
        volumeStore: IntPreference,
        metronomeVolumeStore: IntPreference,
        dialogOnInteractionStore: BooleanPreference,
        analytics: AnalyticsTracker,
        analyticsLogger: AnalyticsTracker,
    ) : this(
        audioManager,
        volumeChanges,
        manualMuteStore,
        volumeStore,
        metronomeVolumeStore,
        dialogOnInteractionStore,
        analytics,
        analyticsLogger,
        Dispatchers.IO,
    )

    /**
     * These are delegated properties, so each read and write goes through the preference objects
     * and not through a field.
     */
    private var appVolume: Int by volumeStore
    private var metronomeVolume: Int by metronomeVolumeStore
    private var isManuallyMuted: Boolean by manualMuteStore
    private var showVolumeDialogOnButtonInteraction: Boolean by dialogOnInteractionStore

    /**
     * These exist only in memory. dialogShowing stops showDialog from showing twice and
     * commitDialogHide from hiding twice.
     */
    private var dialogShowing = false
    private var showCloseButton = true

    /**
     * This initializer must come after the delegates and the two flags, because buildState reads
     * all of them during construction.
     */
    private val state = MutableStateFlow(buildState())

    init {
        // Rebuild the state whenever the system volume or the mute setting changes
        viewModelScope.launch {
            // buildState runs on ioDispatcher on this path, so its AudioManager and preference
            // reads happen off the caller's thread.
            withContext(ioDispatcher) {
                // combine waits until both flows have emitted. volumeChanges emits only on a
                // broadcast, so nothing is rebuilt here until the first music-volume change. The
                // list exists only to trigger the rebuild.
                combine(
                    volumeChanges,
                    manualMuteStore.asFlow(),
                ) { volumeChanged, muted -> listOf(volumeChanged, muted) }
                    // The dialog flags are the main thread's: kept from the current state, so a
                    // rebuild that raced a show or hide cannot bring back the old ones.
                    .collect {
                        state.update { current ->
                            buildState().copy(show = current.show, showCloseButton = current.showCloseButton)
                        }
                    }
            }
        }
    }

    /**
     * This returns the mutable flow itself, so callers can write to it as well.
     */
    fun getState(): MutableStateFlow<VolumeDialogState> = state

    fun showDialog(deviceInteraction: Boolean, showCloseButton: Boolean) {
        // If the dialog is already showing, nothing happens and nothing is logged. Otherwise, a
        // device-button request shows the dialog only when auto-show is on, and any other request
        // always shows it.
        if (!dialogShowing) if (!deviceInteraction || showVolumeDialogOnButtonInteraction) {
            dialogShowing = true
            this@VolumeViewModel.showCloseButton = showCloseButton
            state.value = buildState()
            analytics.logViewShown(view = "VolumeDialog")
        }
    }

    fun commitDialogHide() {
        if (dialogShowing) {
            // dialogShowing stays true until this coroutine runs, so a showDialog call made in
            // between is ignored.
            viewModelScope.launch {
                dialogShowing = false
                state.update { it.withShowCleared() }
                analytics.logViewHidden("VolumeDialog", true)
            }
        }
    }

    /**
     * The system slider runs from 0 to the stream maximum. The app and metronome sliders run from
     * 0 to 200, and resetVolumes sets them to 100.
     */
    private fun buildState(): VolumeDialogState {
        val musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return VolumeDialogState(
            show = dialogShowing,
            showCloseButton = this@VolumeViewModel.showCloseButton,
            items = listOf(
                VolumeSetting(
                    type = VolumeType.System,
                    value = musicVolume,
                    max = maxVolume,
                    min = 0,
                ),
                VolumeSetting(
                    type = VolumeType.App,
                    value = appVolume,
                    max = 200,
                    min = 0,
                ),
                VolumeSetting(
                    type = VolumeType.Metronome,
                    value = metronomeVolume,
                    max = 200,
                    min = 0,
                ),
            ),
            muted = isManuallyMuted,
            showOnDeviceButtonInteraction = showVolumeDialogOnButtonInteraction,
        )
    }

    /**
     * The system volume is rounded and applied with the system UI shown, so 7.6 becomes 8. The app
     * and metronome volumes are truncated, so 7.6 becomes 7. buildState then rereads the stream
     * from AudioManager.
     */
    override fun setVolume(type: VolumeType, volume: Float) {
        when (type) {
            VolumeType.System ->
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    volume.roundToInt(),
                    AudioManager.FLAG_SHOW_UI
                )

            VolumeType.App -> appVolume = volume.toInt()
            VolumeType.Metronome -> metronomeVolume = volume.toInt()
        }
        state.value = buildState()
    }

    /**
     * The system stream and the auto-show flag are left unchanged.
     */
    override fun resetVolumes() {
        appVolume = 100
        metronomeVolume = 100
        isManuallyMuted = false
        state.value = buildState()
    }

    override fun toggleMute() {
        isManuallyMuted = !isManuallyMuted
        state.value = buildState()
    }

    /**
     * Dismissal uses the same hide path, so the hide is logged once.
     */
    override fun onDialogDismissed() = commitDialogHide()

    override fun toggleDialogOnInteraction() {
        showVolumeDialogOnButtonInteraction = !showVolumeDialogOnButtonInteraction
        state.value = buildState()

        // The label is the value after the toggle, so turning auto-show on logs "true".
        viewModelScope.launch {
            analyticsLogger.logEvent(
                category = "Volume",
                action = "AutoShowVolumeDialog",
                label = showVolumeDialogOnButtonInteraction.toString(),
            )
        }
    }

    data class VolumeDialogState(
        val show: Boolean,
        val showCloseButton: Boolean,
        val items: List<VolumeSetting>,
        val muted: Boolean,
        val showOnDeviceButtonInteraction: Boolean,
    ) {
        fun withShowCleared() = copy(show = false)
    }

    companion object {
        /**
         * The close button is shown exactly when the request came from a device button. For
         * example, false gives a dialog without a close button, but only if it is not already
         * showing.
         */
        fun VolumeViewModel.showDialogWithCloseButton(deviceInteraction: Boolean) {
            showDialog(
                deviceInteraction,
                showCloseButton = deviceInteraction
            )
        }
    }
}
