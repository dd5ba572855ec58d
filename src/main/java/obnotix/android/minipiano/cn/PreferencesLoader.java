/*
 * Kotlin function object that fetches PianoPreferences from Koin. invoke finds the Koin scope tied
 * to the given ComponentCallbacks and requests PianoPreferences from it with no qualifier and no
 * parameters.
 */
package obnotix.android.minipiano.cn;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class PreferencesLoader implements Function0 {

    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private Function0 parametersFactory;

    @Override
    public final Object invoke() {
        // The callbacks object must be a component Koin can resolve a scope for, such as the
        // Application that passes itself in.
        Scope scope = AndroidKoinScopeExtKt.getKoinScope(callbacks);
        // Koin raises an error here when no PianoPreferences definition is registered.
        return scope.get(Reflection.getOrCreateKotlinClass(PianoPreferences.class), null, null);
    }

    public PreferencesLoader(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.parametersFactory = null;
    }
}
