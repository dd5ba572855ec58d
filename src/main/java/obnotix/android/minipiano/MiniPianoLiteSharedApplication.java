/*
 * An application base class that starts AnalyticsManager once at creation. It passes two Boolean
 * flows, a StatsdTagSource resolved from Koin and a true flag. The Koin-provided Customization
 * picks the branch: for China both flows come from createEnabledFlow, which subclasses may
 * override, and otherwise both are fixed state flows holding true.
 */
package obnotix.android.minipiano;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.shared.minipiano.settings.Customization;
import obnotix.android.shared.tools.analytics.AnalyticsManager;
import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource;

public abstract class MiniPianoLiteSharedApplication extends MiniPianoApp {
    @Override
    public void onCreate() {
        // Runs first so the parent's creation steps finish before the Koin lookups below.
        super.onCreate();
        Lazy statsdTagSourceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AnalyticsFactory(this));

        // This Lazy is read at once, so the Customization is resolved eagerly here.
        if (((Customization) LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ConfigFactory(this)).getValue()).isChina()) {
            AnalyticsManager.start(this,
                    createEnabledFlow(),
                    createEnabledFlow(),
                    (StatsdTagSource) statsdTagSourceLazy.getValue(),
                    true);
        } else {
            AnalyticsManager.start(
                    this,
                    StateFlowKt.MutableStateFlow(true),
                    StateFlowKt.MutableStateFlow(true),
                    (StatsdTagSource) statsdTagSourceLazy.getValue(),
                    true);
        }
    }

    /**
     * The default is a state flow holding true, which matches the non-China branch. Only the China
     * branch calls this, so an override affects that branch alone.
     */
    public Flow<Boolean> createEnabledFlow() {
        return StateFlowKt.MutableStateFlow(true);
    }
}
