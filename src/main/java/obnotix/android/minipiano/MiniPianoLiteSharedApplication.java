package obnotix.android.minipiano;

import android.content.ComponentCallbacks;
import android.content.Context;

import b.d_2;
import b.e_2;
import b.h_2;
import b.i.a.a_2;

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
        d_2 statsdTagSourceLazy = e_2.a(h_2.SYNCHRONIZED, (a_2) new AnalyticsFactory((ComponentCallbacks) _this));

        // Both branches pass the same tag source and final flag. Only the two enabled flows
        // differ: the China branch gets them from createEnabledFlow, which a subclass may
        // override.
        if (((Customization) e_2.a(h_2.SYNCHRONIZED, (a_2) new ConfigFactory((ComponentCallbacks) _this)).getValue()).isChina()) {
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
