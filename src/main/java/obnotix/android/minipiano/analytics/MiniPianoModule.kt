/*
 * Builds the Koin module holding the app's dependency graph: audio, MIDI input, preferences, songs
 * and helper singletons, the settings and volume view models, and the ad components. Definitions
 * find each other through get(), which Koin resolves by type from whatever modules are loaded. The
 * ad pieces are factories that take runtime parameters: AdLoader and AdController each receive a
 * WeakReference to the other from the caller, while all controllers share the single
 * NetworkStatusMonitor. Callers add the module returned by getModule to Koin before resolving
 * anything from it.
 */
@file:JvmName("MiniPianoModule")

package obnotix.android.minipiano.analytics

import android.content.Context
import android.content.pm.ApplicationInfo
import android.media.AudioManager
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.AudioEngineStats
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.AudioEngineRestarter
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.PremiumGate
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.GeneralSettingsViewModel
import obnotix.android.shared.minipiano.tooltip.AppUsage
import obnotix.android.shared.minipiano.volume.VolumeViewModel
import obnotix.android.shared.minipiano.volume.observeVolumeChanges
import org.koin.core.module.dsl.viewModel
import android.net.ConnectivityManager
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import obnotix.android.minipiano.ads.ui.AdController
import obnotix.android.minipiano.ads.ui.AdLoader
import obnotix.android.minipiano.ads.ui.AdScheduler
import obnotix.android.minipiano.ads.ui.NetworkStatusMonitor
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.tools.analytics.ReviewPrompt
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker
import obnotix.android.shared.visualpiano.DispatcherProvider
import obnotix.android.shared.visualpiano.MidiDispatcherHolder

/**
 * Created once, when this file's top-level properties are initialised, so every getModule call
 * returns the same Module instance.
 */
private val module: Module = module {
    defineDefinitions(this)
}

fun getModule() = module

/**
 * with(module) makes each single, factory and viewModel call below register on the Module passed
 * in.
 */
private fun defineDefinitions(module: Module) = with(module) {
    single<Customization> { provideSupportSettings() }
    single<DispatcherProvider> { MidiDispatcherHolder() }
    // Each get() is filled from the constructor's parameter type, so a matching definition must be
    // loaded in Koin or resolution fails when the engine is first requested.
    single<AudioEngine> { AudioEngine(androidApplication(), get(), get()) }
    single<MidiDeviceManager> { MidiDeviceManager(androidApplication()) }
    // MIDI input: the devices, the one in use, the controller adjustments and the router that plays them.
    single { obnotix.android.shared.minipiano.midi.port.DeviceStateHolder() }
    // Registered under MidiAdjustmentsStore, so a get() for that type, such as the ones in the
    // controller and view model below, receives this MidiAdjustmentStore.
    single<obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsStore> {
        obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentStore(get())
    }
    single { obnotix.android.shared.minipiano.midi.control.MidiController(get(), get(), get(), get()) }
    single { obnotix.android.shared.minipiano.midi.MidiInputRouter(get(), get(), get(), get()) }
    // viewModel definitions are created through the Android ViewModel machinery, so one instance
    // lives per owner rather than one per app like the single entries.
    viewModel { obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.MidiSettingsViewModel(get(), get(), get()) }
    viewModel { obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.MidiOutputChannelViewModel(get()) }
    viewModel { obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsViewModel(get(), get()) }
    single { PianoPreferences(androidApplication()) }
    single { obnotix.android.shared.minipiano.MiniPianoSettings() }
    // General tab, volume dialog and tooltips
    single { PremiumGate(get()) }
    single { AudioEngineStats(androidApplication()) }
    single { AudioEngineRestarter(androidApplication(), get(), get()) }
    single { AppUsage(androidApplication()) }
    viewModel { GeneralSettingsViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { createVolumeViewModel() }
    single { obnotix.android.shared.minipiano.songs.dialog.SongRepository(androidApplication()) }
    single { obnotix.android.shared.minipiano.songs.dialog.SongPlayer(androidApplication(), get()) }
    single { obnotix.android.shared.minipiano.helper.IndonesianPromptHelper(get(), get(), get()) }
    single { obnotix.android.shared.minipiano.helper.TempoFormatter() }
    // Caller passes the two weak references with parametersOf in this order; factory gives a fresh
    // AdLoader on every request.
    factory<AdLoader> { (context: WeakReference<Context>, ref: WeakReference<AdController>) ->
        createAdLoader(context, ref)
    }
    // One monitor is shared by every AdController the factory below creates.
    single<NetworkStatusMonitor> { createNetworkMonitor() }
    factory<AdController> { (adLoader: WeakReference<AdLoader>, activity: WeakReference<Context>) ->
        createAdController(adLoader, activity)
    }
    // The callback comes from the caller and is handed straight to the scheduler.
    factory<AdScheduler> { (onAdRefreshEvent: (Boolean) -> Unit) ->
        createAdScheduler(onAdRefreshEvent)
    }
}

/**
 * Reads the four volume-related preferences from the shared PianoPreferences single; the last two
 * arguments are resolved by type from the graph.
 */
private fun Scope.createVolumeViewModel(): VolumeViewModel {
    val preferences = get<PianoPreferences>()
    return VolumeViewModel(
        androidApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager,
        androidApplication().observeVolumeChanges(),
        preferences.manualMutePreference(),
        preferences.appVolumePreference(),
        preferences.metronomeVolumePreference(),
        preferences.volumeDialogOnButtonPreference(),
        get(),
        get(),
    )
}

/**
 * Registered through single, so this runs once and the same Customization is reused. The arguments
 * are passed positionally to Customization.
 */
private fun provideSupportSettings(): Customization {
    return Customization(
        false,
        "support@mail.example",
        "",
    )
}

/**
 * debug is true only when the FLAG_DEBUGGABLE bit is set in the application flags: a nonzero
 * result of the bitwise and means set. Loading work is given Dispatchers.IO.
 */
private fun Scope.createAdLoader(context: WeakReference<Context>, ref: WeakReference<AdController>): AdLoader {
    return AdLoader(
        adController = ref,
        contextReference = context,
        adAdapters = get<AdAdapterCollection>(),
        debug = (androidApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
        dispatcher = Dispatchers.IO,
    )
}

/**
 * Because this backs a single, the MainScope and the 25-second interval are created once for the
 * whole app.
 */
private fun Scope.createNetworkMonitor(): NetworkStatusMonitor {
    return NetworkStatusMonitor(
        connectivityManager = androidApplication().getSystemService(ConnectivityManager::class.java),
        scope = MainScope(),
        dispatcher = Dispatchers.IO,
        interval = 25.seconds,
    )
}

/**
 * The loader and activity arrive as weak references, which do not stop them from being garbage
 * collected; the network monitor and analytics tracker come from the graph.
 */
private fun Scope.createAdController(adLoader: WeakReference<AdLoader>, activity: WeakReference<Context>): AdController {
    return AdController(
        networkStatusMonitor = get<NetworkStatusMonitor>(),
        adLoader = adLoader,
        activity = activity,
        analyticsTracker = get<AnalyticsTracker>(),
        ioDispatcher = Dispatchers.IO,
    )
}

/**
 * getAdRefreshDelay() is read as a number of seconds, so a value of 60 gives a 60-second interval.
 * Every scheduler gets its own new CoroutineScope on Dispatchers.IO.
 */
private fun Scope.createAdScheduler(onAdRefreshEvent: (Boolean) -> Unit): AdScheduler {
    val reviewPrompt = get<ReviewPrompt>()
    return AdScheduler(
        interval = reviewPrompt.getAdRefreshDelay().seconds,
        onAdRefreshEvent = onAdRefreshEvent,
        scope = CoroutineScope(Dispatchers.IO),
        pianoPreferences = get<PianoPreferences>(),
    )
}
