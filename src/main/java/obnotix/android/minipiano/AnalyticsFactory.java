/*
 * A Kotlin Function0 that resolves a StatsdTagSource from the Koin scope tied to the given
 * ComponentCallbacks. It does the lookup each time invoke runs, so wrapping it in a Lazy delays
 * resolution until first use.
 */
package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.tools.analytics.statsd.StatsdTagSource;

public final class AnalyticsFactory implements Function0 {
    private ComponentCallbacks callbacks;
    /**
     * Never assigned, so invoke passes a null qualifier and null parameters, and Koin resolves the
     * unqualified definition.
     */
    private Qualifier qualifier;
    private Function0 parameters;

    @Override
    public Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(Reflection.getOrCreateKotlinClass(StatsdTagSource.class), this.qualifier, this.parameters);
    }

    public AnalyticsFactory(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
