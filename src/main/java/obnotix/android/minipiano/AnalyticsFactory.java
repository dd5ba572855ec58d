package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import b.i.a.a_2;
import b.i.b.ah;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource;

/**
 * Each invoke resolves StatsdTagSource from the Koin scope of the given component. Qualifier and
 * parameters are never assigned here, so they stay null.
 */
public final class AnalyticsFactory implements a_2 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private a_2 parameters;

    @Override
    public Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(ah.b(StatsdTagSource.class), this.qualifier, this.parameters);
    }

    public AnalyticsFactory(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
