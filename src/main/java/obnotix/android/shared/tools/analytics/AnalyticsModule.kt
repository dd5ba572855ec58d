/*
 * Declares the Koin singletons that AnalyticsManager injects: a SentryBackend bound as
 * AnalyticsBackend, and an AnalyticsTracker built from the Android context plus one further
 * dependency resolved with get().
 */
package obnotix.android.shared.tools.analytics

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend
import obnotix.android.shared.tools.analytics.backend.SentryBackend
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

val analyticsModule = module {
    single<AnalyticsBackend> {
        SentryBackend()
    }
    // StatsdTagSource and StatsdClientHolder come from the app's modules.
    single<AnalyticsTracker> { AnalyticsTracker(androidContext(), get()) }
}
