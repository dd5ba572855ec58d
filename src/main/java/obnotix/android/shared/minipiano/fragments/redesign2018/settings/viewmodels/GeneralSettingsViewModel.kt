/*
 * Turns piano preferences and platform checks into the ordered list of items on the general
 * settings screen, and reacts when the user taps them. Every rebuild goes through buildState and
 * is published on state; taps that only open a dialog or another screen are sent as one-shot
 * values on events. Toggle taps write the preference straight away. The audio engine switch runs
 * its work on the IO dispatcher and republishes the state before and after.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.AudioEngineStats
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.AudioEngineRestarter
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.PremiumGate
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.GeneralSettingsItem
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import obnotix.android.shared.minipiano.settings.Customization

class GeneralSettingsViewModel private constructor(
    private val preferences: PianoPreferences,
    private val regionPolicy: Customization,
    private val premiumGate: PremiumGate,
    private val audioEngineStats: AudioEngineStats,
    private val audioEngineRestarter: AudioEngineRestarter,
    private val darkModeManager: DarkModeManager,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Public constructor that supplies Dispatchers.IO as the dispatcher for the audio engine
     * switch. The dispatcher can only be chosen through the private primary constructor.
     */
    constructor(
        preferences: PianoPreferences,
        regionPolicy: Customization,
        premiumGate: PremiumGate,
        audioEngineStats: AudioEngineStats,
        audioEngineRestarter: AudioEngineRestarter,
        darkModeManager: DarkModeManager,
    ) : this(preferences, regionPolicy, premiumGate, audioEngineStats, audioEngineRestarter, darkModeManager, Dispatchers.IO)

    data class State(
        val items: List<GeneralSettingsItem>,
    )

    sealed interface SettingsEvent {
        data object RemoveAds : SettingsEvent
        data object DarkModeDialog : SettingsEvent
        data object VolumeDialog : SettingsEvent
        data class ScreenOrientationDialog(
            val entries: List<ScreenOrientation>,
            val current: ScreenOrientation,
        ) : SettingsEvent
        data object About : SettingsEvent
        data object ChinaPrivacyPolicy : SettingsEvent
        data object ChinaUserAgreement : SettingsEvent
    }

    /**
     * With replay 0, an event emitted while nobody collects is dropped. The one-slot buffer lets
     * tryEmit succeed without suspending while a collector is still handling the previous event.
     */
    val events = MutableSharedFlow<SettingsEvent>(replay = 0, extraBufferCapacity = 1)

    /**
     * Cached engine label shown by AudioEngineInfo. It is reread only when that item is tapped or
     * after an engine switch finishes.
     */
    private var audioEngineLabel: String = audioEngineStats.getLabel()
    /**
     * True only while the engine switch coroutine is running; buildState shows it as inProgress on
     * AudioEngineInfo.
     */
    private var isLoading = false

    /**
     * Declared after audioEngineLabel and isLoading because buildState reads both. Moving this line
     * above them would build the first state before they are initialised.
     */
    val state = MutableStateFlow(buildState())

    init {
        // Rebuild the state when the dark mode theme no longer matches the shown item
        viewModelScope.launch {
            // The theme preference can change outside this screen, for example from the dark mode
            // dialog. The check below skips rebuilding when the shown item already carries the
            // emitted theme.
            preferences.darkModeThemePreference().asFlow().collectLatest {
                // When DarkMode is not in the list (darkModeManager disabled), this is null, so every
                // emitted theme triggers a rebuild.
                val currentState = state.value.items.filterIsInstance<GeneralSettingsItem.DarkMode>().firstOrNull()
                if (currentState?.themeOption != it) refreshState()
            }
        }
    }

    /**
     * Dialog and navigation items emit an event. Toggle items flip the stored boolean. In every
     * case the state is rebuilt at the end, so a FullScreen(false) tap stores true and the new
     * list shows FullScreen(true).
     */
    fun handleAction(item: GeneralSettingsItem) {
        when (item) {
            GeneralSettingsItem.RemoveAds -> {
                events.tryEmit(SettingsEvent.RemoveAds)
            }
            is GeneralSettingsItem.DarkMode -> {
                events.tryEmit(SettingsEvent.DarkModeDialog)
            }
            GeneralSettingsItem.Volume -> {
                events.tryEmit(SettingsEvent.VolumeDialog)
            }
            is GeneralSettingsItem.FullScreen -> {
                preferences.setFullScreen(!preferences.isFullScreen())
                preferences.isFullScreen()
            }
            is GeneralSettingsItem.ForcedScreenOrientation -> {
                events.tryEmit(
                    SettingsEvent.ScreenOrientationDialog(
                        entries = ScreenOrientation.entries,
                        current = preferences.getScreenOrientation(),
                    )
                )
            }
            is GeneralSettingsItem.KeepScreenOn -> {
                preferences.setKeepScreenOn(!preferences.isKeepScreenOn())
            }
            is GeneralSettingsItem.HideOutOfSeasonSongs -> {
                preferences.setHideOutOfSeasonSongs(!preferences.isHideOutOfSeasonSongs())
            }
            GeneralSettingsItem.About -> {
                events.tryEmit(SettingsEvent.About)
            }
            is GeneralSettingsItem.AudioEngineInfo -> {
                // Tapping the info item rereads the label, and the rebuild at the end of
                // handleAction shows it.
                audioEngineLabel = audioEngineStats.getLabel()
            }
            is GeneralSettingsItem.UseNewAudioEngine -> {
                // Publishes a loading state first, so the spinner appears before the slow write
                // and sync. The label is reread only after sync returns, so it describes the
                // engine that is now running.
                viewModelScope.launch {
                    isLoading = true
                    refreshState()
                    withContext(ioDispatcher) {
                        preferences.setUseNewAudioEngine(!preferences.isUseNewAudioEngine())
                        // Reads the preference back after writing it, so sync gets the new value:
                        // false becomes true, then sync(true).
                        audioEngineRestarter.sync(preferences.isUseNewAudioEngine())
                    }
                    isLoading = false
                    audioEngineLabel = audioEngineStats.getLabel()
                    refreshState()
                }
            }
            GeneralSettingsItem.ChinaPrivacyPolicy -> {
                events.tryEmit(SettingsEvent.ChinaPrivacyPolicy)
            }
            GeneralSettingsItem.ChinaUserAgreement -> {
                events.tryEmit(SettingsEvent.ChinaUserAgreement)
            }
        }
        state.value = buildState()
    }

    /**
     * Takes the orientation picked in the ScreenOrientationDialog, stores it, and republishes so
     * ForcedScreenOrientation shows the choice.
     */
    fun setScreenOrientation(screenOrientation: ScreenOrientation) {
        preferences.setScreenOrientation(screenOrientation)
        state.value = buildState()
    }

    /**
     * Item order is optional RemoveAds, optional DarkMode, the seven fixed items, the two China
     * items, then About. With premium unavailable, dark mode enabled and no China region, the list
     * has 1 + 7 + 1 = 9 items; with every condition true it has 12.
     */
    private fun buildState(): State = State(
        items = buildList<GeneralSettingsItem> {
            if (premiumGate.isAvailable()) add(GeneralSettingsItem.RemoveAds)
            if (darkModeManager.isEnabled()) add(GeneralSettingsItem.DarkMode(preferences.getDarkModeTheme()))
            addAll(
                listOf(
                    GeneralSettingsItem.Volume,
                    GeneralSettingsItem.FullScreen(preferences.isFullScreen()),
                    GeneralSettingsItem.ForcedScreenOrientation(preferences.getScreenOrientation()),
                    GeneralSettingsItem.KeepScreenOn(preferences.isKeepScreenOn()),
                    GeneralSettingsItem.HideOutOfSeasonSongs(preferences.isHideOutOfSeasonSongs()),
                    GeneralSettingsItem.AudioEngineInfo(
                        info = audioEngineLabel,
                        inProgress = isLoading,
                    ),
                    GeneralSettingsItem.UseNewAudioEngine(preferences.isUseNewAudioEngine()),
                )
            )
            if (regionPolicy.isChina()) {
                add(GeneralSettingsItem.ChinaPrivacyPolicy)
                add(GeneralSettingsItem.ChinaUserAgreement)
            }
            add(GeneralSettingsItem.About)
        }
    )

    /**
     * Used by the theme collector and the engine switch coroutine to publish a fresh list outside
     * handleAction.
     */
    private fun refreshState() {
        state.value = buildState()
    }
}
