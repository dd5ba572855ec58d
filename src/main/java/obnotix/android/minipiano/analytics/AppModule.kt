/*
 * Builds the Koin module that wires the app's ads, consent, ratings, feedback, analytics and theme
 * objects. Each create function takes the scope and call parameters, never reads the parameters,
 * and pulls dependencies with scope.get(), which matches them by constructor parameter type. A
 * single is built on its first request and then kept for the container's life. A factory builds a
 * new object on every request. Nothing is built at load time except the createdAtStart single, and
 * a chain such as AdsService needing OaidCache works only if every type in it is registered in the
 * container.
 */
package obnotix.android.minipiano.analytics

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import obnotix.android.minipiano.ads.AdsManager
import obnotix.android.minipiano.ads.oaid.OaidCache
import obnotix.android.minipiano.ads.oaid.OaidCertManager
import obnotix.android.minipiano.ads.oaid.OaidHelper
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.minipiano.ads.ui.adapters.ChinaOfflineAdAdapter
import obnotix.android.minipiano.ads.ui.adapters.IsInForeground
import obnotix.android.minipiano.ads.ui.adapters.PangleAdAdapter
import obnotix.android.minipiano.cn.exceptions.ChinaAppInfo
import obnotix.android.minipiano.cn.policy.PolicyDialogHelper
import obnotix.android.minipiano.state.ActivityHandler
import obnotix.android.minipiano.state.DefaultStateProvider
import obnotix.android.minipiano.state.NoOpActivityHandler
import obnotix.android.minipiano.state.StateProvider
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.minipiano.darkmode.ThemeChangeHandler
import obnotix.android.shared.visualpiano.implementations.nightmode.NightModeController
import com.bumptech.glide.Glide
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackComposer
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackSubmitter
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackViewModel
import obnotix.android.shared.minipiano.helper.FeedbackConfig
import obnotix.android.shared.minipiano.jobs.AdsService
import obnotix.android.shared.minipiano.navigation.Navigator
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.ratings.FeedbackService
import obnotix.android.shared.minipiano.ratings.RatingsHistory
import obnotix.android.shared.minipiano.ratings.RatingsManager
import obnotix.android.shared.minipiano.ratings.RatingsPromptPolicy
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.tools.analytics.InMemoryRemoteConfig
import obnotix.android.shared.tools.analytics.RemoteConfig
import obnotix.android.shared.tools.analytics.ReviewPrompt
import obnotix.android.shared.tools.analytics.rating.AvailableRatingManagers
import obnotix.android.shared.tools.analytics.rating.RatingHelpers
import obnotix.android.shared.tools.analytics.statsd.StatsdClientHolder
import obnotix.android.shared.tools.analytics.statsd.StatsdClientSettings
import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource

/**
 * The flag is fixed to false in this map.
 */
private fun createRemoteConfig(scope: Scope, params: ParametersHolder) = InMemoryRemoteConfig(hashMapOf(
    "rmc_use_play_core_review" to false
))
/**
 * Uses the application context from Koin, so the tag source does not hold an Activity.
 */
private fun createStatsdTagSource(scope: Scope, params: ParametersHolder) = ContextAnalyticsSource(scope.androidContext())
/**
 * Takes no dependencies and is bound as the one StateProvider for the container.
 */
private fun createStateProvider(scope: Scope, params: ParametersHolder) = DefaultStateProvider()
/**
 * Bound as the ActivityHandler, so a consumer calling show on the injected handler reaches this
 * NoOpActivityHandler.
 */
private fun createActivityHandler(scope: Scope, params: ParametersHolder) = NoOpActivityHandler()
/**
 * Every request builds its own collection with new instances of both main adapters, kept in this
 * order, with debug off.
 */
private fun createAdAdapterCollection(scope: Scope, params: ParametersHolder) = AdAdapterCollection(
    main = listOf(
        PangleAdAdapter(),
        ChinaOfflineAdAdapter()
    ),
    debug = false
)
/**
 * The only StatsdClientSettings in this module, so any constructor parameter of that type receives
 * this instance.
 */
private fun createAnalyticsEndpoint(scope: Scope, params: ParametersHolder) = StatsdClientSettings ("backend.example")
/**
 * Both arguments are resolved by type from the container when the single is first requested.
 * Declaration order in the module does not matter, but each type must be registered.
 */
private fun createAnalyticsReporter(scope: Scope, params: ParametersHolder) = StatsdClientHolder (scope.get(), scope.get())
/**
 * The arguments go to Customization by position: a boolean, the support email, and a disclaimer
 * that repeats the same email, so a new address means changing both strings.
 */
private fun createSupportContact(scope: Scope, params: ParametersHolder) = Customization (
    true,
    "support@company.example",
    "如果您有任何疑问或投诉、建议，您可以将您的问询或请求发送至 support@company.example，我们将在15个工作日内处理您的请求"
)
/**
 * Holds a single RatingHelpers; as a factory, each request builds a new list and a new
 * RatingHelpers.
 */
private fun createRatingManagers(scope: Scope, params: ParametersHolder) = AvailableRatingManagers (
    listOf(
        RatingHelpers()
    )
)
/**
 * This has the same values as createSupportContact. Both are registered as Customization with no
 * qualifier, so whichever definition Koin keeps, get<Customization>() yields the same email and
 * disclaimer. Edit both together.
 */
private fun createFeedbackSupportContact(scope: Scope, params: ParametersHolder) = Customization (
    true,
    "support@company.example",
    "如果您有任何疑问或投诉、建议，您可以将您的问询或请求发送至 support@company.example，我们将在15个工作日内处理您的请求"
)
/**
 * All four arguments are resolved by type from this module when a Navigator is requested.
 */
private fun createPrivacyConsentManager(scope: Scope, params: ParametersHolder) =
    PolicyConsentHandler(scope.get(), scope.get(), scope.get(), scope.get())
/**
 * androidContext() is the context Koin was started with, the Application passed in
 * MiniPianoApp.initKoin, so this single holds no Activity.
 */
private fun createChinaAppInfo(scope: Scope, params: ParametersHolder) =
    ChinaAppInfo(scope.androidContext())
/**
 * Both arguments are found by type each time a PolicyDialogHelper is requested.
 */
private fun createChinaPolicyManager(scope: Scope, params: ParametersHolder) =
    PolicyDialogHelper(scope.get(), scope.get())
/**
 * ChinaAppInfo is a single, so both lists hold the same instance.
 */
private fun createRatingsManager(scope: Scope, params: ParametersHolder) = RatingsManager (
    appInfoSources = listOf(
        scope.get<ChinaAppInfo>(),
    ),
    ratingsPolicy = listOf(
        RatingsPromptPolicy()
    ),
    viewCommands = listOf(
        scope.get<ChinaAppInfo>()
    )
)
/**
 * An empty list means the history starts with no entries each time a RatingsHistory is created.
 */
private fun createRatingsHistory(scope: Scope, params: ParametersHolder) =
    RatingsHistory(listOf()) // none
/**
 * The submit endpoint is fixed here, and every request gets a new FeedbackService aimed at it.
 */
private fun createFeedbackService(scope: Scope, params: ParametersHolder) = FeedbackService(
    url = "https://backend.example/feedback/submit.json"
)
/**
 * AdsService is a single, so it keeps the one OaidCache and OaidCertManager it was built with for
 * the life of the container.
 */
private fun createAdsService(scope: Scope, params: ParametersHolder) = AdsManager(
    context = scope.androidApplication(),
    oaidCache = scope.get(),
    oaidCertManager = scope.get()
)
/**
 * Its one argument is resolved by type when the single is first built.
 */
private fun createOaidCache(scope: Scope, params: ParametersHolder) =
    OaidCache(scope.get())
/**
 * Built once with the Application and a fixed certificate endpoint.
 */
private fun createOaidCertManager(scope: Scope, params: ParametersHolder) =
    OaidCertManager(scope.androidApplication(), "https://backend.example/android_cn_cert_pem")
/**
 * Receives the Application rather than an Activity, so a helper that outlives a screen does not
 * hold that screen.
 */
private fun createOaidHelper(scope: Scope, params: ParametersHolder) =
    OaidHelper(scope.androidApplication(), scope.get(), scope.get())
/**
 * Has no dependencies, so building it eagerly needs no other definition to be ready.
 */
private fun createForegroundChecker(scope: Scope, params: ParametersHolder) =
    IsInForeground()
/**
 * Follows the dark-mode choice stored in the preferences.
 */
private fun createDarkModeManager(scope: Scope, params: ParametersHolder) =
    DarkModeManager(scope.androidContext(), scope.get<PianoPreferences>().darkModeThemePreference().asFlow(), false)

/**
 * Declaration order does not affect dependency resolution, because each definition resolves its
 * dependencies only when it is built.
 */
val appModule: Module = module {
        /* Remote config, held in memory */
        single<RemoteConfig> { createRemoteConfig(this, it) }
        
        /* Analytics */
        single<StatsdTagSource>             { createStatsdTagSource     (this, it) }

        /* Application state */
        single<StateProvider>               { createStateProvider       (this, it) }
        // A single, so every consumer shares the one handler from createActivityHandler.
        single<ActivityHandler>             { createActivityHandler     (this, it) }

        /* Ads */
        factory<AdAdapterCollection>        { createAdAdapterCollection (this, it) }

        /* Statsd analytics */
        single<StatsdClientSettings>        { createAnalyticsEndpoint   (this, it) }
        // One holder for the whole container, built on the first request for StatsdClientHolder.
        single<StatsdClientHolder>          { createAnalyticsReporter   (this, it) }

        /* Support contact */
        single<Customization>               { createSupportContact      (this, it) }

        /* Ratings */
        factory<AvailableRatingManagers>    { createRatingManagers      (this, it) }

        /* Feedback contact, registered again under the same type without a qualifier */
        single<Customization>                    { createFeedbackSupportContact  (this, it) }

        /* Privacy and ads */
        factory<Navigator>                  { createPrivacyConsentManager (this, it) }

        /* China policy and ratings */
        single<ChinaAppInfo>                { createChinaAppInfo            (this, it) }
        // A factory, so each caller gets its own PolicyDialogHelper instead of sharing one across
        // screens.
        factory<PolicyDialogHelper>         { createChinaPolicyManager      (this, it) }
        // Each RatingsManager gets a fresh RatingsPromptPolicy, while its ChinaAppInfo is the
        // shared single.
        factory<RatingsManager>             { createRatingsManager          (this, it) }
        // Two classes that inject RatingsHistory get separate, empty histories.
        factory<RatingsHistory>             { createRatingsHistory          (this, it) }

        /* Feedback */
        factory<FeedbackService>            { createFeedbackService         (this, it) }
        // Each get() takes its type from the matching FeedbackSubmitter constructor parameter, so
        // all four types must be registered.
        factory { FeedbackSubmitter(androidApplication(), get(), get(), get(), get()) }
        // Built fresh for every request from the Application and two dependencies found by type.
        factory { FeedbackComposer(androidApplication(), get(), get()) }
        // A new FeedbackConfig per request, wrapping one dependency found by type.
        factory { FeedbackConfig(get()) }
        // Koin's viewModel definition creates it through the ViewModel machinery, so one instance
        // lives per ViewModelStoreOwner and survives configuration changes.
        viewModel { FeedbackViewModel(get(), get(), get()) }
        // A single, so every screen that injects ReviewPrompt shares one instance.
        single { ReviewPrompt(get()) }

        /* Ads */
        single<AdsService>                  { createAdsService              (this, it) }
        // As a single, the same OaidCache object reaches AdsService and each OaidHelper; as a
        // factory, each would get its own.
        single<OaidCache>                   { createOaidCache               (this, it) }
        // Likewise one OaidCertManager for the container, built on first use.
        single<OaidCertManager>             { createOaidCertManager         (this, it) }
        // Each injection gets a new OaidHelper, but the OaidCache and OaidCertManager it receives
        // are the shared singletons.
        factory<OaidHelper>                 { createOaidHelper              (this, it) }

        /* Utilities */
        single<IsInForeground>(createdAtStart = true) { createForegroundChecker(this, it) }
        // The dark-mode preference flow is taken once, when this single is built, with
        // PianoPreferences resolved by type at that moment.
        single<DarkModeManager>             { createDarkModeManager         (this, it) }
        single { NightModeController() }
        // Glide.get initialises Glide on its first call and returns its process-wide instance; the
        // other two arguments are resolved by type.
        single { ThemeChangeHandler(get(), Glide.get(androidContext()), get()) }
}
