package obnotix.android.shared.tools.analytics

import org.koin.dsl.module
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend
import obnotix.android.shared.tools.analytics.backend.SentryBackend

val analyticsModule = module {
    // One SentryBackend instance serves every AnalyticsBackend injection.
    single<AnalyticsBackend> {
        SentryBackend()
    }
}
