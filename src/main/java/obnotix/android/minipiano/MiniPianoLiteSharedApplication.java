package obnotix.android.minipiano;

import android.content.ComponentCallbacks;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.build.BuildInfo;
import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.shared.minipiano.settings.Customization;
import obnotix.android.shared.tools.analytics.AnalyticsManager;
import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource;

public abstract class MiniPianoLiteSharedApplication extends MiniPianoApp {
    @Override
    public void onCreate() {
        super.onCreate();
        MiniPianoLiteSharedApplication _this = this;
        // AnalyticsFactory looks up the StatsdTagSource from Koin, and its value is read in both
        // branches below.
        Lazy statsdTagSourceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) new AnalyticsFactory((ComponentCallbacks) _this));

        // Both branches pass the same tag source and final flag. Only the two enabled flows
        // differ: the China branch gets them from createEnabledFlow, which a subclass may
        // override.
        if (((Customization) LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) new ConfigFactory((ComponentCallbacks) _this)).getValue()).isChina()) {
            AnalyticsManager.start((Context) _this,
                    createEnabledFlow(),
                    createEnabledFlow(),
                    (StatsdTagSource) statsdTagSourceLazy.getValue(),
                    true);
        } else {
            AnalyticsManager.start(
                    _this,
                    StateFlowKt.MutableStateFlow(true),
                    StateFlowKt.MutableStateFlow(true),
                    (StatsdTagSource) statsdTagSourceLazy.getValue(),
                    true);
        }

        int port = BuildInfo.BuildFlags.Debug;
        ((Context) _this).getApplicationContext();
    }

    /**
     * Hook that only the China branch of onCreate uses. By default it is a flow that is always
     * true.
     */
    public Flow<Boolean> createEnabledFlow() {
        return StateFlowKt.MutableStateFlow(true);
    }
}
