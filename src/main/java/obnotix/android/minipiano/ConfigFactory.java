/*
 * A Kotlin Function0 that resolves the Customization settings from the Koin scope tied to the
 * given ComponentCallbacks. It looks the settings up again on every invoke, which suits wrapping
 * it in a Lazy.
 */
package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.settings.Customization;

public final class ConfigFactory implements Function0 {
    private ComponentCallbacks callbacks;
    /**
     * Never assigned, so the lookup uses a null qualifier and null parameters, which means the
     * unqualified definition.
     */
    private Qualifier qualifier;
    private Function0 parameters;

    @Override
    public Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(Reflection.getOrCreateKotlinClass(Customization.class), this.qualifier, this.parameters);
    }

    public ConfigFactory(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
